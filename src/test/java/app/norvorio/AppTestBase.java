package app.norvorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.norvorio.activity.MainActivity;
import app.norvorio.model.User;
import app.norvorio.stub.StubServer;

/**
 * Starts the stub API server once, points Server at it, and drives screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer stub;

    @BeforeClass
    public static void startStub() throws IOException {
        if (stub == null) {
            stub = new StubServer(0);
            System.setProperty("norvorio.api", stub.root());
        }
    }

    @Before
    public void resetStub() {
        stub.reset();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Pumps the main looper until the condition holds, as Volley delivers on it. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Launches the app through the manifest's launcher intent. */
    protected static MainActivity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Builds the activity the app started last, checking its class. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps an entry of the services tab. */
    protected static void openService(MainActivity main, int id) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        waitFor(() -> main.findViewById(id) != null);
        click(main, id);
    }

    /** The row at a position of a list once it is laid out. */
    protected static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int count(Activity activity, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog on top once it shows. */
    protected static Dialog shownDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Registers a user on the stub, lets the staff set its verify status, and signs it in. */
    protected static String signIn(String phone, int verifyStatus) {
        String answer = post("user/Register.php", "phone=" + phone + "&password=secret");
        String id = answer.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
        stub.setVerifyStatus(phone, verifyStatus);
        User user = new User(app());
        user.setUserId(id);
        user.setUsername(phone);
        user.setVerifyStatus(verifyStatus);
        user.Login(true);
        return id;
    }

    /** A form post to the stub, answering the body or, for a redirect, its next address. */
    protected static String post(String path, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(stub.root() + path).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            String location = connection.getHeaderField("Location");
            return location != null ? location : new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
