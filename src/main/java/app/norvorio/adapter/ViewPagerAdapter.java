/*
 * Supplies a ViewPager with three fragments in a fixed order, built once in the constructor and
 * returned by index, along with their fixed page titles.
 */
package app.norvorio.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.norvorio.fragment.fragment_contact_us;
import app.norvorio.fragment.fragment_services;
import app.norvorio.fragment.fragment_support;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] childFragments;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
        childFragments = new Fragment[]{
                new fragment_contact_us(),
                new fragment_support(),
                new fragment_services()
        };
    }

    @Override
    public Fragment getItem(int position) {
        // The same fragment instance is returned for a position every time; a position outside 0
        // to 2 throws from the array access.
        return childFragments[position];
    }

    @Override
    public int getCount() {
        return childFragments.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "ارتباط با ما";
            case 1:
                return "پشتیبانی";
            case 2:
                return "خدمات";
            // Positions past 2 get a fallback title instead of an exception.
            default:
                return "وی کارت";
        }
    }
}
