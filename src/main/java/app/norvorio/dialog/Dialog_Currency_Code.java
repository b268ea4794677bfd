/*
 * Shows a code and a number in a titleless dialog with a transparent window background and a slide
 * animation. The caller builds it, calls setDetails and shows it; the OK button, the back key or a
 * tap outside closes it.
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

public class Dialog_Currency_Code extends Dialog implements View.OnClickListener {

    private Button button_ok;
    private TextView editText_code,editText_number;

    public Dialog_Currency_Code(@NonNull Context context) {
        super(context);
        // Window setup comes before setContentView because requestWindowFeature must be called
        // before any content is added.
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_Slide;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_currency_code);
        button_ok = findViewById(R.id.btn_success);
        button_ok.setOnClickListener(this);
        editText_code = findViewById(R.id.Et_code);
        editText_number = findViewById(R.id.Et_number);

    }

    @Override
    public void onClick(View view) {
        if (view == button_ok) {
            dismiss();
        }
    }

    /**
     * The views exist once the constructor has run, so this works before or after show(). A null
     * value shows as empty text.
     */
    public void setDetails(String code, String number) {
       editText_code.setText(code);
        editText_number.setText(number);

    }
}
