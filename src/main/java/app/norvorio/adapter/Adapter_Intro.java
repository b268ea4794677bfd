/*
 * Supplies a three-page intro pager. Each page is a new fragment_intro whose arguments hold a
 * title string, a message string and a drawable id, all taken from the same index of three
 * parallel arrays.
 */
package app.norvorio.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.norvorio.R;
import app.norvorio.fragment.fragment_intro;

public class Adapter_Intro extends FragmentPagerAdapter {

    private Context mContext;
    /**
     * The three arrays are parallel and indexed by page position, so they must stay the same
     * length as getCount.
     */
    private int[] title_res = {
            R.string.BitcoinTitle3,
            R.string.BitcoinTitle1,
            R.string.BitcoinTitle2,
    };
    private int[] message_res = {
            R.string.BitcoinDescription3,
            R.string.BitcoinDescription1,
            R.string.BitcoinDescription2
    };
    private int[] array_images = {
            R.drawable.slider_2,
            R.drawable.slider_3,
            R.drawable.slider_1
    };

    public Adapter_Intro(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment myFragment = new fragment_intro();
        Bundle args =  new Bundle();
        // The strings are resolved here, so the fragment receives text, while the image is passed
        // as a resource id.
        args.putString("title", mContext.getString(title_res[position]));
        args.putString("message", mContext.getString(message_res[position]));
        args.putInt("img", array_images[position]);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public int getCount() {
        // The count is fixed; a fourth page would index past the end of the arrays and throw.
        return 3;
    }
}
