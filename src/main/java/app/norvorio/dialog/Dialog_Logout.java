/*
 * Asks a yes/no question in a dialog and forwards each button tap to a listener set through
 * setDialogButtonClickListener. Neither button dismisses the dialog, so the listener must close
 * it. The back key or a tap outside closes it without calling the listener.
 */
package app.norvorio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.norvorio.R;

public class Dialog_Logout extends Dialog implements View.OnClickListener {

    private Button mButtonYes;
    private Button mButtonNo;
    private onDialogButtonClick mOnDialogButtonClick;

    public Dialog_Logout(Context context) {
        super(context);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_Slide;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_logout);

        mButtonYes = findViewById(R.id.btn_success);
        mButtonNo = findViewById(R.id.btn_close);

        mButtonYes.setOnClickListener(this);
        mButtonNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a listener, both buttons do nothing and the dialog stays open.
        if (mOnDialogButtonClick != null) {
            if (view == mButtonYes) {
                mOnDialogButtonClick.onButtonYesClick();
            } else if (view == mButtonNo) {
                mOnDialogButtonClick.onButtonNoClick();
            }
        }
    }

    /**
     * onButtonYesClick runs for the confirm button and onButtonNoClick for the close button, once
     * per tap.
     */
    public interface onDialogButtonClick {
        void onButtonYesClick();

        void onButtonNoClick();
    }

    public void setDialogButtonClickListener(onDialogButtonClick onDialogButtonClick) {
        this.mOnDialogButtonClick = onDialogButtonClick;
    }
}
