/*
 * Shows recommended partners and recommended events for one sport on two searchable pages.
 * onPrepare reads the sport id from the intent, and the adapter passes it to both fragments when
 * it is built, so the adapter must be created after onPrepare. onSearch sends the search text to
 * the page at the given position.
 */
package com.galvitra.yuehan.app.activity.pageview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.fragment.EventsFragment;
import com.galvitra.yuehan.app.fragment.PartnersFragment;
import com.alvotro.quickmode.app.activity.adapter.PagerAdapter;
import com.alvotro.quickmode.app.activity.pager.PagerActivity;
import com.alvotro.quickmode.app.fragment.SearchableFragment;
import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;

/**
 * 兴趣搜索
 */
public class InterestSearchActivity extends PagerActivity implements PagerActivity.OnSearchListener {

    /**
     * It is -1 when the intent lacks "sport_id", but 0 if there is no intent at all, since the
     * field is then never assigned.
     */
    private int sportId;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            sportId = intent.getIntExtra("sport_id", -1);
        }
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
        return new InterestSearchPagerAdapter(this);
    }

    @Override
    public void onSearch(PagerAdapter adapter, String searchContent, int position) {
        // The cast holds for positions 0 and 1; other positions give null from getPageItem.
        SearchableFragment pageItem = (SearchableFragment) adapter.getPageItem(position);

        pageItem.search(searchContent);
    }

    class InterestSearchPagerAdapter extends PagerAdapter {

        private SearchableFragment partners;
        private SearchableFragment events;

        public InterestSearchPagerAdapter(Context context) {
            super(context);
            // One bundle holding "sport_id" is handed to both fragments.
            Bundle argument = new Bundle();
            argument.putInt("sport_id", sportId);
            partners = PartnersFragment.newInstance(argument);

            events = EventsFragment.newInstance(argument);
        }

        @Override
        public TabBar.TabItem.Builder getBuilder(int index) {
            TabBar.TabItem.Builder tabBuilder = new TabBar.TabItem.Builder();
            // Only the first tab starts checked, in step with getDefaultPosition returning 0.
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
            // There are two pages only: positions other than 0 and 1 leave fragment null.
            switch (position) {
                case 0:
                    fragment = partners;
                    break;
                case 1:
                    fragment = events;
                    break;
            }
            return fragment;
        }

        @Override
        public String[] getTabTitles() {
            return new String[]{"推荐伙伴", "推荐活动"};
        }
    }
}
