/*
 * Lets the user browse events, groups and partners on three searchable pages, in that tab order.
 * No intent data is read, so the pages are built without arguments. onSearch passes the typed text
 * to the fragment at the given position.
 */
package com.galvitra.yuehan.app.activity.pageview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.fragment.EventsFragment;
import com.galvitra.yuehan.app.fragment.GroupsFragment;
import com.galvitra.yuehan.app.fragment.PartnersFragment;
import com.alvotro.quickmode.app.activity.adapter.PagerAdapter;
import com.alvotro.quickmode.app.activity.pager.PagerActivity;
import com.alvotro.quickmode.app.fragment.SearchableFragment;
import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;

/**
 * 志同道合
 */
public class LikeMindedActivity extends PagerActivity implements PagerActivity.OnSearchListener {

    /**
     * Left empty: nothing in this activity takes extras from the launching intent.
     */
    @Override
    protected void onPrepare(Bundle savedInstanceState) {

    }

    @Override
    protected void onSetupPager(ViewPager viewPager, TabBar.TabItem tabItem) {
        // Registering this activity makes onSearch receive the search text.
        setSearchListener(this);
    }

    @Override
    protected int getDefaultPosition() {
        return 0;
    }

    @Override
    public PagerAdapter getAdapter() {
        return new LikeMindedPagerAdapter(this);
    }

    @Override
    public void onSearch(PagerAdapter adapter, String searchContent, int position) {
        // Positions 0 to 2 map to SearchableFragment pages; any other position gives null.
        SearchableFragment pageItem = (SearchableFragment) adapter.getPageItem(position);

        pageItem.search(searchContent);
    }

    class LikeMindedPagerAdapter extends PagerAdapter {

        private SearchableFragment events;
        private SearchableFragment groups;
        private SearchableFragment partners;

        public LikeMindedPagerAdapter(Context context) {
            super(context);
            // Each fragment gets null rather than an empty bundle; how null is handled is left to
            // each fragment's newInstance.
            Bundle eventBundle = null;
            events = EventsFragment.newInstance(eventBundle);

            Bundle groupBundle = null;
            groups = GroupsFragment.newInstance(groupBundle);

            Bundle partnerBundle = null;
            partners = PartnersFragment.newInstance(partnerBundle);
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

            // This order must match getTabTitles: events, groups, partners.
            switch (position) {
                case 0:
                    fragment = events;
                    break;
                case 1:
                    fragment = groups;
                    break;
                case 2:
                    fragment = partners;
                    break;
            }
            return fragment;
        }

        @Override
        public String[] getTabTitles() {
            return new String[]{"找活动", "找群组", "找伙伴"};
        }
    }
}
