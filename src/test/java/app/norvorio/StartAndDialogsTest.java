package app.norvorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.norvorio.activity.MainActivity;
import app.norvorio.dialog.CustomSnackbar;
import app.norvorio.dialog.Dialog_Currency_Code;
import app.norvorio.dialog.Dialog_Currency_Code_Sell;
import app.norvorio.dialog.Dialog_Disconnect;
import app.norvorio.dialog.Dialog_Error;
import app.norvorio.dialog.Dialog_Logout;
import app.norvorio.dialog.Dialog_Server_Error;
import app.norvorio.dialog.Dialog_Success;
import app.norvorio.dialog.Dialog_Verify_Phone_Confirm;
import app.norvorio.dialog.Dialog_Waiting;
import app.norvorio.dialog.Dialog_Warning;

public class StartAndDialogsTest extends AppTestBase {

    @Test
    public void signedInStartShowsThreeTabsAndSixServices() {
        signIn("09120000001", 1);
        MainActivity main = launch();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("ارتباط با ما", tabs.getTabAt(0).getText().toString());
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        waitFor(() -> main.findViewById(R.id.tv_buy) != null);
        for (int id : new int[]{R.id.tv_user_verify, R.id.tv_bank_verify, R.id.tv_buy, R.id.tv_sell, R.id.tv_b_history, R.id.tv_s_history}) {
            assertTrue(main.findViewById(id).isShown());
        }
    }

    @Test
    public void messageDialogsCloseOnTheirButton() {
        MainActivity main = launchSignedIn();
        Dialog_Error error = new Dialog_Error(main);
        error.setMessage("خطا");
        error.show();
        assertEquals("خطا", text(error.getWindow().getDecorView(), R.id.tv_err_desc));
        error.findViewById(R.id.btn_red).performClick();
        assertFalse(error.isShowing());

        for (Dialog dialog : new Dialog[]{new Dialog_Warning(main), new Dialog_Currency_Code(main), new Dialog_Currency_Code_Sell(main)}) {
            dialog.show();
            dialog.findViewById(dialog instanceof Dialog_Warning ? R.id.btn_yellow : R.id.btn_success).performClick();
            assertFalse(dialog.isShowing());
        }

        Dialog_Success success = new Dialog_Success(main);
        success.show();
        success.findViewById(R.id.btn_success).performClick();
        assertFalse(success.isShowing());
        List<String> calls = new ArrayList<>();
        success.setDialogButtonClickListener(() -> calls.add("ok"));
        success.show();
        success.findViewById(R.id.btn_success).performClick();
        assertTrue(success.isShowing());
        assertEquals(List.of("ok"), calls);

        Dialog_Waiting waiting = new Dialog_Waiting(main);
        waiting.show();
        assertTrue(waiting.isShowing());
        assertFalse(shadow(waiting).isCancelable());
    }

    @Test
    public void listenerDialogsCallTheirListener() {
        MainActivity main = launchSignedIn();
        List<String> calls = new ArrayList<>();
        Dialog_Server_Error serverError = new Dialog_Server_Error(main);
        serverError.show();
        serverError.findViewById(R.id.btn_cancel).performClick();
        assertTrue("stays open without a listener", serverError.isShowing());
        serverError.setDialogButtonClickListener(new Dialog_Server_Error.onDialogButtonClick() {
            public void onButtonRetryClick() { calls.add("retry"); }
            public void onButtonCancelClick() { calls.add("cancel"); }
        });
        serverError.findViewById(R.id.btn_retry).performClick();
        serverError.findViewById(R.id.btn_cancel).performClick();

        Dialog_Logout logout = new Dialog_Logout(main);
        logout.setDialogButtonClickListener(new Dialog_Logout.onDialogButtonClick() {
            public void onButtonYesClick() { calls.add("yes"); }
            public void onButtonNoClick() { calls.add("no"); }
        });
        logout.show();
        logout.findViewById(R.id.btn_success).performClick();
        logout.findViewById(R.id.btn_close).performClick();

        Dialog_Verify_Phone_Confirm confirm = new Dialog_Verify_Phone_Confirm(main);
        confirm.setDialogButtonClickListener(new Dialog_Verify_Phone_Confirm.onDialogButtonClick() {
            public void onOkButtonClick() { calls.add("ok"); }
            public void onEditButtonClick() { calls.add("edit"); }
        });
        confirm.show();
        confirm.findViewById(R.id.btn_success).performClick();
        confirm.findViewById(R.id.btn_more).performClick();

        Dialog_Disconnect disconnect = new Dialog_Disconnect(main);
        disconnect.setDialogButtonClickListener(() -> calls.add("reconnect"));
        disconnect.show();
        disconnect.findViewById(R.id.btn_red).performClick();
        assertEquals(List.of("retry", "cancel", "yes", "no", "ok", "edit", "reconnect"), calls);
    }

    @Test
    public void snackbarShowsItsTextAndRunsItsAction() {
        MainActivity main = launchSignedIn();
        List<String> calls = new ArrayList<>();
        CustomSnackbar snackbar = CustomSnackbar.make((FrameLayout) main.findViewById(android.R.id.content), CustomSnackbar.LENGTH_INDEFINITE)
                .setText("پیام").setAction("باشه", v -> calls.add("action"));
        snackbar.show();
        waitFor(snackbar::isShown);
        assertEquals("پیام", text(snackbar.getView(), R.id.snackbar_text));
        View action = snackbar.getView().findViewById(R.id.snackbar_action);
        assertEquals(View.VISIBLE, action.getVisibility());
        action.performClick();
        assertEquals(List.of("action"), calls);
    }

    private MainActivity launchSignedIn() {
        signIn("09120000002", 1);
        return launch();
    }

    private static org.robolectric.shadows.ShadowDialog shadow(Dialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
