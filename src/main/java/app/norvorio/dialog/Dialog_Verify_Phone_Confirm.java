/*
 * Offers an OK choice and an edit choice in a dialog, and forwards each tap to a listener set
 * through setDialogButtonClickListener. The dialog does not dismiss itself on either button, so
 * the listener must close it. The back key or a tap outside closes it without any callback.
 */
package app.norvorio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.norvorio.R;

public class Dialog_Verify_Phone_Confirm extends Dialog implements View.OnClickListener {

    private Button button_ok,button_edit;
    private onDialogButtonClick mOnDialogButtonClick;

    public Dialog_Verify_Phone_Confirm(@NonNull Context context) {
        super(context);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_Slide;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_verify_phone_confirm);

        button_ok = findViewById(R.id.btn_success);
        button_edit = findViewById(R.id.btn_more);

        button_ok.setOnClickListener(this);
        button_edit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The button is matched first and the listener is checked second, so when no listener is
        // set a tap on either button is ignored.
        if (view == button_ok) {
            if (mOnDialogButtonClick != null) {
                mOnDialogButtonClick.onOkButtonClick();
            }
        } else if (view == button_edit) {
            if (mOnDialogButtonClick != null) {
                mOnDialogButtonClick.onEditButtonClick();
            }
        }
    }

    /**
     * onOkButtonClick runs for the confirm button and onEditButtonClick for the edit button, once
     * per tap.
     */
    public interface onDialogButtonClick {
        void onOkButtonClick();
        void onEditButtonClick();
    }

    public void setDialogButtonClickListener(onDialogButtonClick onDialogButtonClick) {
        this.mOnDialogButtonClick = onDialogButtonClick;
    }
}
