package com.alvotro.quickmode.app.activity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;

/**
 * Pages of a {@link com.alvotro.quickmode.app.activity.pager.PagerActivity}: one fragment and one
 * tab per title.
 */
public abstract class PagerAdapter extends FragmentPagerAdapter {

    /**
     * @param context the pager activity (a FragmentActivity), whose fragment manager keeps the
     *                pages
     */
    public PagerAdapter(Context context) {
        super(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * Titles of the tabs, one per page, in page order.
     */
    public abstract String[] getTabTitles();

    /**
     * The fragment of the page at the position.
     */
    public abstract Fragment getPageItem(int position);

    /**
     * The look of the tab at the index.
     */
    public abstract TabBar.TabItem.Builder getBuilder(int index);

    /**
     * The title of the tab at the index.
     */
    public String getTab(int index) {
        return getTabTitles()[index];
    }

    @Override
    public Fragment getItem(int position) {
        return getPageItem(position);
    }

    @Override
    public int getCount() {
        String[] titles = getTabTitles();
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTab(position);
    }
}
