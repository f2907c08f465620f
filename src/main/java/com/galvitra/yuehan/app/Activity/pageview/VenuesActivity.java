/*
 * Shows recommended venues and nearby venues on two searchable pages. The adapter creates both
 * fragments once, and onSearch forwards the typed text to the page at the given position.
 */
package com.galvitra.yuehan.app.activity.pageview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.fragment.NearbyVenuesFragment;
import com.galvitra.yuehan.app.fragment.VenuesFragment;
import com.alvotro.quickmode.app.activity.adapter.PagerAdapter;
import com.alvotro.quickmode.app.activity.pager.PagerActivity;
import com.alvotro.quickmode.app.fragment.SearchableFragment;
import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;

/**
 * 场馆
 */
public class VenuesActivity extends PagerActivity implements PagerActivity.OnSearchListener {

    /**
     * Empty: the pages take no values from the intent.
     */
    @Override
    protected void onPrepare(Bundle savedInstanceState) {

    }

    @Override
    protected void onSetupPager(ViewPager viewPager, TabBar.TabItem tabItem) {
        setSearchListener(this);
    }

    @Override
    protected int getDefaultPosition() {
        return 0;
    }

    @Override
    public PagerAdapter getAdapter() {
        return new VenuesPagerAdapter(this);
    }

    @Override
    public void onSearch(PagerAdapter adapter, String searchContent, int position) {
        // The cast holds for positions 0 and 1; other positions give null.
        SearchableFragment pageItem = (SearchableFragment) adapter.getPageItem(position);

        pageItem.search(searchContent);
    }

    class VenuesPagerAdapter extends PagerAdapter {

        private SearchableFragment venues;
        private SearchableFragment nearbyVenues;

        public VenuesPagerAdapter(Context context) {
            super(context);
            Bundle argument = new Bundle();
            // The venues page gets "collect_activities" set to -1, the same key and value that
            // ActivitiesActivity hands to ActivitiesFragment.
            argument.putInt("collect_activities", -1);
            venues = VenuesFragment.newInstance(argument);

            // The nearby page gets no arguments at all, unlike ChooseVenuesListActivity, which
            // gives it sport, city and type.
            nearbyVenues = NearbyVenuesFragment.newInstance(null);
        }

        @Override
        public TabBar.TabItem.Builder getBuilder(int index) {
            TabBar.TabItem.Builder tabBuilder = new TabBar.TabItem.Builder();
            // Only the first tab starts checked, matching getDefaultPosition.
            if (index == 0) {
                tabBuilder.setChecked(true);
            }
            tabBuilder.setBackgroundResource(R.drawable.selector_tab_group);
            tabBuilder.setTextColorResource(R.color.selector_checked_text_color);
            tabBuilder.setText(getTab(index));
            return tabBuilder;
        }

        @Override
        public Fragment getPageItem(int position) {
            Fragment fragment = null;

            // Positions other than 0 and 1 leave fragment null.
            switch (position) {
                case 0:
                    fragment = venues;
                    break;
                case 1:
                    fragment = nearbyVenues;
                    break;
            }

            return fragment;
        }

        @Override
        public String[] getTabTitles() {
            return new String[]{"推荐场馆", "附近场馆"};
        }
    }
}
