/*
 * Shows a success message with one button in a titleless dialog with a slide animation. When a
 * listener is set, a button tap goes to it and the dialog stays open until the listener closes it.
 * Without a listener, the tap just dismisses the dialog. The back key and a tap outside close it
 * in both cases without calling the listener.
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
import android.widget.TextView;

import app.norvorio.R;

public class Dialog_Success extends Dialog implements View.OnClickListener {

    private TextView textView_message;
    private Button button_ok;

    private onDialogButtonClick mOnDialogButtonClick;

    public Dialog_Success(@NonNull Context context) {
        super(context);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_Slide;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_success);

        textView_message = findViewById(R.id.tv_err_desc);
        button_ok = findViewById(R.id.btn_success);
        button_ok.setOnClickListener(this);
    }

    /**
     * The message goes into the view with id tv_err_desc in this dialog's own layout. The error
     * and warning dialogs use the same id in their own layouts.
     */
    public void setMessage(String message) {
        textView_message.setText(message);
    }

    @Override
    public void onClick(View view) {
        if (view == button_ok) {
            // Setting a listener replaces the default dismiss, so the listener must call dismiss()
            // if the dialog should close.
            if (mOnDialogButtonClick != null) {
                mOnDialogButtonClick.onButtonClick();
            } else {
                dismiss();
            }
        }
    }

    public interface onDialogButtonClick {
        void onButtonClick();
    }

    public void setDialogButtonClickListener(onDialogButtonClick onDialogButtonClick) {
        this.mOnDialogButtonClick = onDialogButtonClick;
    }
}
