/*
 * Offers a retry button in a dialog that the back key or a tap outside can also close. A retry tap
 * is forwarded to the listener set through setDialogButtonClickListener. The tap does not dismiss
 * the dialog, so the listener decides whether to close it.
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

public class Dialog_Disconnect extends Dialog implements View.OnClickListener {

    private Button button_retry;

    private onDialogButtonClick mOnDialogButtonClick;

    public Dialog_Disconnect(@NonNull Context context) {
        super(context);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_Slide;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_disconnect);
        button_retry = findViewById(R.id.btn_red);
        button_retry.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, tapping retry does nothing and the dialog stays open.
        if (mOnDialogButtonClick != null) {
            if (view == button_retry) {
                mOnDialogButtonClick.onButtonRetryClick();
            }
        }
    }

    /**
     * Callback for the retry button. It is called from the click handler on the UI thread.
     */
    public interface onDialogButtonClick {
        void onButtonRetryClick();
    }

    public void setDialogButtonClickListener(onDialogButtonClick onDialogButtonClick) {
        this.mOnDialogButtonClick = onDialogButtonClick;
    }
}
