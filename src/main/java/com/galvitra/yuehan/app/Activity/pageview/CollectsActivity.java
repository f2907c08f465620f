/*
 * Shows the user's collected venues, activities and groups on three pages, with the tab switcher
 * placed in the middle of the action bar in place of the default tab bar. onPrepare builds an
 * ActionTabBar of radio buttons, and onSetupPager later swaps that bar in for the search view, so
 * onPrepare must run first. As a page change listener, scroll offsets move the bar's indicator and
 * a selected page checks the matching tab.
 */
package com.galvitra.yuehan.app.activity.pageview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.fragment.ActivitiesFragment;
import com.galvitra.yuehan.app.fragment.GroupsFragment;
import com.galvitra.yuehan.app.fragment.VenuesFragment;
import com.alvotro.quickmode.anim.transformer.DefaultPageTransformer;
import com.alvotro.quickmode.app.activity.adapter.PagerAdapter;
import com.alvotro.quickmode.app.activity.pager.PagerActivity;
import com.alvotro.quickmode.app.fragment.SearchableFragment;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionTabBar;
import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 我的收藏
 */
public class CollectsActivity extends PagerActivity implements ViewPager.OnPageChangeListener {

    private ActionTabBar tabBar;
    /**
     * Read by both setTabs and the adapter's getTabTitles, so the tabs and the pages stay in the
     * same order.
     */
    private String[] tabTitles = new String[]{"场馆", "活动", "群组"};
    ViewPager pager;

    /**
     * Inflates one radio button per title; each id equals the button's index, so the three tabs
     * get ids 0, 1 and 2, the same numbers getPageItem uses as positions.
     */
    private void setTabs(ActionTabBar tabBar, String... titles) {
        try {
            RadioButton[] radioButtons = new RadioButton[titles.length];
            final int length = radioButtons.length;
            for (int i = 0; i < length; i++) {
                RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.model_tab_radio_btn_layout, null, false);
                radioButton.setText(titles[i]);
                // The color state list is parsed from XML again for every button.
                radioButton.setTextColor(ColorStateList.createFromXml(getResources(), getResources().getXml(R.color.selector_action_tab_bar)));
                radioButton.setId(i);
                radioButtons[i] = radioButton;
            }
            // If parsing throws, the catch prints the trace and this call is never reached, so the
            // bar is left with no tabs.
            tabBar.setTab(radioButtons);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        tabBar = new ActionTabBar(CollectsActivity.this);
        setTabs(tabBar, tabTitles);
        tabBar.setOnTabSelectedListener(new CollectsTabSelectedListener(this));
    }

    @Override
    protected void onSetupPager(ViewPager viewPager, TabBar.TabItem tabItem) {
        ActionBar actionBar = getNavigationLayout().getActionBar();
        // The search view is taken out of the centre slot so the tab bar can take its place; this
        // activity never sets a search listener.
        actionBar.getContainer(ActionBar.Position.CENTER).removeView(getSearchView());

        // The default tab bar is hidden because the ActionTabBar in the action bar replaces it.
        getNavigationLayout().setDisplayTabBarEnabled(false);
        actionBar.addToContainer(tabBar, ActionBar.Position.CENTER);

        pager = viewPager;
        viewPager.setPageTransformer(true, new DefaultPageTransformer());
    }

    @Override
    protected int getDefaultPosition() {
        return 0;
    }

    @Override
    public PagerAdapter getAdapter() {
        return new CollectsPagerAdapter(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager reports the leftmost visible page and the fraction scrolled past it; for
        // example, 0 and 0.5 mean midway between the venues and activities pages. Both values go
        // to the bar unchanged.
        tabBar.setIndicatorOffset(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Guarded because the bar exists only once onPrepare has run.
        if (tabBar != null) {
            tabBar.setCurrentPosition(position);
        }
    }

    class CollectsPagerAdapter extends PagerAdapter {

        private SearchableFragment venues;
        private SearchableFragment activities;
        private SearchableFragment groups;

        public CollectsPagerAdapter(Context context) {
            super(context);
            Bundle venuesBundle = new Bundle();
            venuesBundle.putInt("collect_venue", 4);
            venues = VenuesFragment.newInstance(venuesBundle);

            Bundle activitiesBundle = new Bundle();
            activitiesBundle.putInt("collect_activities", 2);
            activities = ActivitiesFragment.newInstance(activitiesBundle);

            Bundle groupsBundle = new Bundle();
            groupsBundle.putInt("collect_group", 3);
            groups = GroupsFragment.newInstance(groupsBundle);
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

            // Any other position gives null.
            switch (position) {
                case 0:
                    fragment = venues;
                    break;
                case 1:
                    fragment = activities;
                    break;
                case 2:
                    fragment = groups;
                    break;
            }

            return fragment;
        }

        @Override
        public String[] getTabTitles() {
            return tabTitles;
        }
    }
}
