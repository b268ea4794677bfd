/*
 * Builds a bottom bar from the app's own snackbar layout, with a message and an optional action
 * button. make() inflates the layout, attaches a callback that scales the content vertically in
 * and out, clears the bar's padding and sets how long the bar stays. setText and setAction then
 * fill the inflated views and return the bar so calls can be chained.
 */
package app.norvorio.dialog;

import android.support.annotation.NonNull;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.norvorio.R;

public class CustomSnackbar extends BaseTransientBottomBar<CustomSnackbar> {

    /**
     * Animates the content's vertical scale from 0 to 1 on entry and from 1 to 0 on exit, using
     * the delay and duration the base bar passes in.
     */
    private static class ContentViewCallback implements BaseTransientBottomBar.ContentViewCallback {
        private View content;

        public ContentViewCallback(View content) {
            this.content = content;
        }

        @Override
        public void animateContentIn(int delay, int duration) {
            // The start scale is set first so the view is not drawn at full height while the
            // delayed animation waits to begin.
            ViewCompat.setScaleY(content, 0f);
            ViewCompat.animate(content).scaleY(1f).setDuration(duration).setStartDelay(delay);
        }

        @Override
        public void animateContentOut(int delay, int duration) {
            ViewCompat.setScaleY(content, 1f);
            ViewCompat.animate(content).scaleY(0f).setDuration(duration).setStartDelay(delay);
        }
    }

    private CustomSnackbar(ViewGroup parent, View content, ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);
    }

    public static CustomSnackbar make(@NonNull ViewGroup parent, int duration) {
        // attachToRoot is false because the base bar adds the content to its own view.
        View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.snackbar, parent, false);
        final ContentViewCallback contentViewCallback = new ContentViewCallback(content);
        CustomSnackbar customSnackbar = new CustomSnackbar(parent, content, contentViewCallback);
        // Removes the padding on the bar's wrapper view so the custom layout reaches its edges.
        customSnackbar.getView().setPadding(0, 0, 0, 0);
        customSnackbar.setDuration(duration);
        return customSnackbar;
    }

    public CustomSnackbar setText(CharSequence message) {
        TextView body = getView().findViewById(R.id.snackbar_text);
        body.setText(message);
        return this;
    }

    public CustomSnackbar setAction(CharSequence text, final View.OnClickListener listener) {
        Button action = getView().findViewById(R.id.snackbar_action);
        action.setText(text);
        // setAction makes the action button visible.
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the bar still shown. A null
                // listener throws here when the button is tapped.
                listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

}
