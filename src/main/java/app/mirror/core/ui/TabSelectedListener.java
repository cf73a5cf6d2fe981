/*
 * Moves the activity's pager to the position of the tab that was selected. Unselecting or
 * reselecting a tab does nothing. This works only while tab positions match page positions.
 */
package app.mirror.core.ui;

import com.google.android.material.tabs.TabLayout;
import com.ixmezo.mirrorcollage.activity.MainActivity;

/**
 * Shows the page of the tab the user taps.
 */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final MainActivity activity;

    public TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The activity's viewPager must be set before any tab is selected.
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
