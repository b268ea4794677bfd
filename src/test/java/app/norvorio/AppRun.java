/*
 * Runs the app once and reports the screen it lands on. If MainActivity starts another activity
 * during setup, that activity is built from the started intent, so the report shows where a user
 * would end up rather than the launcher activity. The main looper is drained before the view tree
 * is printed and drawn to a PNG.
 */
package app.norvorio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Not a test: the README's way to start the app under Robolectric against the stub server. It
 * launches MainActivity through the launcher intent, follows the screen it opens, prints the
 * visible texts and saves target/screenshots/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTestBase {

    @Test
    public void run() throws IOException, ClassNotFoundException {
        Activity activity = launch();
        Intent started = shadowOf(app()).getNextStartedActivity();
        if (started != null) {
            // The class is loaded by name from the intent's component, so any activity the app
            // starts can be built without being named here.
            activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName(), true,
                    getClass().getClassLoader()).asSubclass(Activity.class), started).setup().get();
        }
        // Runs queued main-thread work so that texts set in posted callbacks appear in the
        // printout and the image.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs's result is not checked; if the folder cannot be made, opening the stream throws.
        new File("target/screenshots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshots/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshots/start.png");
    }

    private static void print(View view) {
        // Hidden text views are skipped, and a ViewGroup is never printed itself, only walked
        // into.
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            // An empty text falls back to the hint, so empty inputs print their hint; a view with
            // neither prints "null" from String.valueOf.
            String text = textView.getText().length() > 0 ? textView.getText().toString() : String.valueOf(textView.getHint());
            System.out.println("  " + text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
