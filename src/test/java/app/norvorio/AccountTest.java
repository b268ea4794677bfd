/*
 * Drives sign-up, sign-in, request failure and the profile screen against the stub server, using
 * AppTestBase's typing, clicking and dialog helpers. Each test reaches LoginActivity from the
 * launcher and acts on its fields and buttons. It then waits on the stored User or on the next
 * started activity, not on the network itself. Accounts are made either through the app or by
 * posting to the stub's register endpoint. The stub's verify status is set per phone to control
 * what sign-in reports.
 */
package app.norvorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;

import org.junit.Test;

import java.io.IOException;

import app.norvorio.activity.LoginActivity;
import app.norvorio.activity.MainActivity;
import app.norvorio.activity.ProfileActivity;
import app.norvorio.dialog.Dialog_Error;
import app.norvorio.dialog.Dialog_Logout;
import app.norvorio.dialog.Dialog_Server_Error;
import app.norvorio.dialog.Dialog_Verify_Phone_Confirm;
import app.norvorio.dialog.Dialog_Warning;
import app.norvorio.model.User;
import app.norvorio.stub.StubServer;

public class AccountTest extends AppTestBase {

    /**
     * launch starts MainActivity, which must hand off to LoginActivity, and the intro pager there
     * must hold three pages.
     */
    private LoginActivity openSignIn() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        assertEquals(3, ((ViewPager) login.findViewById(R.id.vp_intro)).getAdapter().getCount());
        return login;
    }

    @Test
    public void registerConfirmsThePhoneThenSignsIn() {
        LoginActivity login = openSignIn();
        type(login, R.id.Et_phone, "09121111111");
        type(login, R.id.Et_password, "pass1");
        click(login, R.id.btn_register);
        Dialog confirm = shownDialog();
        assertTrue(confirm instanceof Dialog_Verify_Phone_Confirm);
        assertTrue(text(confirm.getWindow().getDecorView(), R.id.tv_err_desc).contains("09121111111"));
        // btn_more only closes the confirm dialog; the second register tap below confirms with
        // btn_success.
        confirm.findViewById(R.id.btn_more).performClick();
        assertFalse(confirm.isShowing());

        click(login, R.id.btn_register);
        shownDialog().findViewById(R.id.btn_success).performClick();
        User user = new User(app());
        waitFor(user::isLogin);
        assertEquals("09121111111", user.getUsername());
        // A fresh registration through the app leaves the stored verify status at -2.
        assertEquals(-2, user.getVerifyStatus());
        assertTrue(next(MainActivity.class).findViewById(R.id.tabs).isShown());
    }

    @Test
    public void signInKeepsTheUserAndRefusesWrongPasswordsAndTakenPhones() {
        post("user/Register.php", "phone=09122222222&password=right");
        stub.setVerifyStatus("09122222222", 1);
        LoginActivity login = openSignIn();
        // Login with both fields empty is refused with a warning dialog.
        click(login, R.id.btn_login);
        assertTrue(shownDialog() instanceof Dialog_Warning);

        type(login, R.id.Et_phone, "09122222222");
        type(login, R.id.Et_password, "wrong");
        click(login, R.id.btn_login);
        waitFor(() -> shownDialog() instanceof Dialog_Error);
        assertEquals("شماره موبایل یا رمز عبور اشتباه است.", text(shownDialog().getWindow().getDecorView(), R.id.tv_err_desc));

        // Registering an existing phone must end in a Dialog_Error carrying the stub's rejection
        // text.
        click(login, R.id.btn_register);
        shownDialog().findViewById(R.id.btn_success).performClick();
        waitFor(() -> shownDialog() instanceof Dialog_Error
                && text(shownDialog().getWindow().getDecorView(), R.id.tv_err_desc).contains("قبلا ثبت شده"));

        type(login, R.id.Et_password, "right");
        click(login, R.id.btn_login);
        User user = new User(app());
        waitFor(user::isLogin);
        // The verify status set on the stub before sign-in is what the stored user ends up with.
        assertEquals(1, user.getVerifyStatus());
        assertFalse(user.getUserId().isEmpty());
        next(MainActivity.class);
    }

    @Test
    public void failedRequestOffersRetryAndCancel() throws IOException {
        // The port is read from the stub's root address so a new stub can reopen on it after stop,
        // keeping the address the app uses valid.
        int port = Integer.parseInt(stub.root().replaceAll(".*:(\\d+)/.*", "$1"));
        LoginActivity login = openSignIn();
        type(login, R.id.Et_phone, "09123333333");
        type(login, R.id.Et_password, "pass");
        stub.stop();
        try {
            // With the stub stopped, login must raise Dialog_Server_Error; cancel closes it, and a
            // second tap shows the same dialog again.
            click(login, R.id.btn_login);
            waitFor(() -> shownDialog() instanceof Dialog_Server_Error);
            Dialog serverError = shownDialog();
            serverError.findViewById(R.id.btn_cancel).performClick();
            assertFalse(serverError.isShowing());
            click(login, R.id.btn_login);
            waitFor(serverError::isShowing);
        } finally {
            // Restarted in finally so later tests still have a server if an assertion above fails.
            stub = new StubServer(port);
        }
        // The user is registered only now, so the retried login with the same phone and password
        // can succeed.
        post("user/Register.php", "phone=09123333333&password=pass");
        // Retry resends the failed login by itself, with no new tap on the login button.
        shownDialog().findViewById(R.id.btn_retry).performClick();
        waitFor(new User(app())::isLogin);
    }

    @Test
    public void profileLoadsSendsForVerificationAndLogsOut() {
        // The stored user has status 0 while the stub has 1, so the profile's text must come from
        // the server's answer.
        signIn("09124444444", 0);
        stub.setVerifyStatus("09124444444", 1);
        openService(launch(), R.id.tv_user_verify);
        ProfileActivity profile = next(ProfileActivity.class);
        waitFor(() -> text(profile.getWindow().getDecorView(), R.id.tv_verify_status).equals("تایید شده"));
        assertEquals("09124444444", text(profile.getWindow().getDecorView(), R.id.tv_phone));

        click(profile, R.id.btn_submit);
        // Submitting with name, family and email empty warns instead of sending.
        assertTrue(shownDialog() instanceof Dialog_Warning);
        type(profile, R.id.Et_name, "Sara");
        type(profile, R.id.Et_family, "Karimi");
        type(profile, R.id.Et_email, "sara@example.com");
        click(profile, R.id.btn_submit);
        User user = new User(app());
        // A successful verification request sets the stored status to -1, updates the status text
        // and stores the family name.
        waitFor(() -> user.getVerifyStatus() == -1);
        assertEquals("در انتظار تایید", text(profile.getWindow().getDecorView(), R.id.tv_verify_status));
        assertEquals("Karimi", user.getFamily());

        click(profile, R.id.btn_logout);
        Dialog logout = shownDialog();
        assertTrue(logout instanceof Dialog_Logout);
        // Closing the logout dialog keeps the session; only btn_success logs out and starts
        // LoginActivity.
        logout.findViewById(R.id.btn_close).performClick();
        assertFalse(logout.isShowing());
        assertTrue(user.isLogin());
        click(profile, R.id.btn_logout);
        shownDialog().findViewById(R.id.btn_success).performClick();
        assertFalse(user.isLogin());
        next(LoginActivity.class);
    }
}
