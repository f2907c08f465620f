/*
 * Lets the user pick a venue from three tabbed lists (all venues, nearby venues and followed
 * venues), each filtered by the sport and city from the launching intent. onPrepare copies the ids
 * of those two extras into fields, and the inner adapter reads the fields when it builds the three
 * fragments. So the adapter has to be created after onPrepare, or every page is filtered by 0.
 * onSearch forwards the typed search text to the page at the given position.
 */
package com.galvitra.yuehan.app.activity.pageview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.fragment.AllVenuesFragment;
import com.galvitra.yuehan.app.fragment.NearbyVenuesFragment;
import com.galvitra.yuehan.app.fragment.VenuesFragment;
import com.galvitra.yuehan.app.pojo.response.City;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.alvotro.quickmode.anim.transformer.DefaultPageTransformer;
import com.alvotro.quickmode.app.activity.adapter.PagerAdapter;
import com.alvotro.quickmode.app.activity.pager.PagerActivity;
import com.alvotro.quickmode.app.fragment.SearchableFragment;
import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;

/**
 * 选择场馆
 */
public class ChooseVenuesListActivity extends PagerActivity implements PagerActivity.OnSearchListener {

    private Intent intent;
    /**
     * Stays 0 when the intent or its "extra_city" extra is absent; it is passed to all three pages
     * as "extra_city_id".
     */
    private int cityId = 0;
    /**
     * Stays 0 when there is no "sport" extra; it is passed to all three pages as "sport_id".
     */
    private int sportId = 0;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        intent = getIntent();
        if (intent != null) {
            // Sport is read as a Parcelable extra and City as a Serializable one; either may be
            // missing, which the null checks below allow for.
            Sport sport = (Sport) intent.getParcelableExtra("sport");
            City city = (City) intent.getSerializableExtra("extra_city");

            if (sport != null) {
                sportId = sport.getId();
            }

            if (city != null) {
                cityId = city.getId();
            }
        }
    }

    @Override
    protected void onSetupPager(ViewPager viewPager, TabBar.TabItem tabItem) {
        setSearchListener(this);

        viewPager.setPageTransformer(true, new DefaultPageTransformer());
    }

    @Override
    protected int getDefaultPosition() {
        return 0;
    }

    @Override
    public PagerAdapter getAdapter() {
        return new ChooseVenuesPagerAdapter(this);
    }

    @Override
    public void onSearch(PagerAdapter pagerAdapter, String searchContent, int position) {
        // The cast assumes the page from getPageItem is a SearchableFragment, which holds for
        // positions 0 to 2, the only ones that return a page.
        SearchableFragment pageItem = (SearchableFragment) pagerAdapter.getPageItem(position);

        pageItem.search(searchContent);
    }

    class ChooseVenuesPagerAdapter extends PagerAdapter {

        private SearchableFragment allVenues;
        private SearchableFragment nearbyVenues;
        private SearchableFragment followedVenues;

        public ChooseVenuesPagerAdapter(Context context) {
            super(context);

            // the all and nearby pages share the same arguments
            Bundle venuesArgument = new Bundle();
            venuesArgument.putInt("extra_type", 112);
            venuesArgument.putInt("sport_id", sportId);
            venuesArgument.putInt("extra_city_id", cityId);
            allVenues = AllVenuesFragment.newInstance(venuesArgument);

            nearbyVenues = NearbyVenuesFragment.newInstance(venuesArgument);

            // The followed page takes the same three values as the other two, plus "collect_venue"
            // set to 4, in a bundle of its own.
            Bundle followedVenuesArgument = new Bundle();
            followedVenuesArgument.putInt("collect_venue", 4);
            followedVenuesArgument.putInt("extra_city_id", cityId);
            followedVenuesArgument.putInt("sport_id", sportId);
            followedVenuesArgument.putInt("extra_type", 112);
            followedVenues = VenuesFragment.newInstance(followedVenuesArgument);
        }

        @Override
        public TabBar.TabItem.Builder getBuilder(int index) {
            TabBar.TabItem.Builder tabBuilder = new TabBar.TabItem.Builder();
            // Only the first tab starts checked, matching getDefaultPosition, which returns 0.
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

            // Positions other than 0, 1 or 2 leave fragment null.
            switch (position) {
                case 0:
                    fragment = allVenues;
                    break;
                case 1:
                    fragment = nearbyVenues;
                    break;
                case 2:
                    fragment = followedVenues;
                    break;
            }

            return fragment;
        }

        @Override
        public String[] getTabTitles() {
            return new String[]{"所有场馆", "附近场馆", "关注场馆"};
        }
    }
}
