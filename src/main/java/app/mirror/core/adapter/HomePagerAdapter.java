/*
 * Makes a new fragment for each page position. Position 1 and position 2 each get their own
 * fragment, and every other position gets the first one. The number of pages comes from totalTabs.
 */
package app.mirror.core.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.mirror.collage.fragment.OneFragment;
import app.mirror.collage.fragment.ThreeFragment;
import app.mirror.collage.fragment.TwoFragment;

/**
 * The home screen's pages, one per tab.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    public Context context;
    public int totalTabs;

    public HomePagerAdapter(Context context, FragmentManager fm, int totalTabs) {
        // With this behaviour, only the page on screen is resumed, and the other pages are held at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new TwoFragment();
            case 2:
                return new ThreeFragment();
            // Covers position 0 and any position above 2, so a totalTabs above 3 repeats this
            // fragment.
            default:
                return new OneFragment();
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
