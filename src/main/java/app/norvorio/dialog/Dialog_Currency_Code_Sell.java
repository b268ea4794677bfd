/*
 * Shows a code, a number and a third value in a titleless, transparent dialog with a slide
 * animation. setDetails fills the fields, and the OK button, the back key or a tap outside
 * dismisses it.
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

public class Dialog_Currency_Code_Sell extends Dialog implements View.OnClickListener {

    private Button button_ok;
    private TextView editText_code,editText_number,editText_p_code;

    public Dialog_Currency_Code_Sell(@NonNull Context context) {
        super(context);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_Slide;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_currency_code_sell);
        button_ok = findViewById(R.id.btn_success);
        button_ok.setOnClickListener(this);
        editText_code = findViewById(R.id.Et_code);
        editText_number = findViewById(R.id.Et_number);
        editText_p_code = findViewById(R.id.Et_p_code);

    }

    @Override
    public void onClick(View view) {
        if (view == button_ok) {
            dismiss();
        }
    }

    /**
     * p_code must not be null, because isEmpty is called on it. An empty p_code leaves the third
     * field with whatever text it already holds, from the layout or an earlier call. Code and
     * number are overwritten on every call.
     */
    public void setDetails(String code, String number, String p_code) {
       editText_code.setText(code);
        editText_number.setText(number);
        if(!p_code.isEmpty()) {
            editText_p_code.setText(p_code);
        }

    }
}
