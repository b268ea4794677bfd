/*
 * Shows a progress layout in a titleless, transparent dialog that the back key and a tap outside
 * cannot close. Whoever shows it must call dismiss() when the work ends.
 */
package app.norvorio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Window;

import app.norvorio.R;

public class Dialog_Waiting extends Dialog {

    public Dialog_Waiting(@NonNull Context context) {
        super(context);
        // Uses the plain dialog animation rather than the slide animation the other dialogs here
        // use.
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dialog_progress);
    }
}
