/*
 * Shows an error message in a titleless dialog with a transparent background and a slide
 * animation. setMessage fills the text, and the single button, the back key or a tap outside
 * closes it.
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

public class Dialog_Error extends Dialog implements View.OnClickListener {

    private TextView textView_message;
    private Button button_ok;

    public Dialog_Error(@NonNull Context context) {
        super(context);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_Slide;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_error);

        textView_message = findViewById(R.id.tv_err_desc);
        button_ok = findViewById(R.id.btn_red);
        button_ok.setOnClickListener(this);
    }

    /**
     * The view is found in the constructor, so this can be called before or after show().
     */
    public void setMessage(String message) {
        textView_message.setText(message);
    }

    @Override
    public void onClick(View view) {
        if (view == button_ok) {
            dismiss();
        }
    }
}
