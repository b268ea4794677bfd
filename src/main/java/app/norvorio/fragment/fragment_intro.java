/*
 * Shows one intro page: inflates the intro layout and fills its title, message and image from the
 * fragment's arguments, read under the keys "title", "message" and "img".
 */
package app.norvorio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.norvorio.R;

public class fragment_intro extends Fragment {

    View mainView;

    TextView textView_message, textView_title;
    ImageView imageView_back;
    String str_msg, str_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainView = inflater.inflate(R.layout.fragment_intro, container, false);

        textView_message = mainView.findViewById(R.id.tv_message);
        textView_title = mainView.findViewById(R.id.tv_title);
        imageView_back = mainView.findViewById(R.id.img_back);

        str_msg = getArguments().getString("message");
        str_title = getArguments().getString("title");

        // The "img" argument is used as a drawable resource id; Bundle.getInt returns 0 when that
        // key is absent.
        imageView_back.setImageResource(getArguments().getInt("img"));
        textView_message.setText(str_msg);
        textView_title.setText(str_title);

        return mainView;
    }
}
