/*
 * Shows a retry and a cancel choice in a dialog that the back key and a tap outside cannot close.
 * Taps are forwarded to the listener set through setDialogButtonClickListener. The dialog never
 * dismisses itself, so closing it is left to the listener or other calling code.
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

public class Dialog_Server_Error extends Dialog implements View.OnClickListener {

    private Button button_retry,button_cancel;

    private onDialogButtonClick mOnDialogButtonClick;

    public Dialog_Server_Error(Context context) {
        super(context);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_Slide;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // If no listener is set, neither button does anything. Because dismiss() is never called
        // here, only code outside this class can then close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dialog_server_error);
        button_retry = findViewById(R.id.btn_retry);
        button_retry.setOnClickListener(this);
        button_cancel = findViewById(R.id.btn_cancel);
        button_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mOnDialogButtonClick != null) {
            if (view == button_retry) {
                mOnDialogButtonClick.onButtonRetryClick();
            } else if (view == button_cancel) {
                mOnDialogButtonClick.onButtonCancelClick();
            }
        }
    }

    /**
     * onButtonRetryClick runs for the retry button and onButtonCancelClick for the cancel button.
     */
    public interface onDialogButtonClick {
        void onButtonRetryClick();
        void onButtonCancelClick();
    }

    public void setDialogButtonClickListener(onDialogButtonClick onDialogButtonClick) {
        this.mOnDialogButtonClick = onDialogButtonClick;
    }
}
