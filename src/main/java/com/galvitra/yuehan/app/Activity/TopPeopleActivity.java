/*
 * Shows three talent rankings as ViewPager pages, with an options menu that filters them by
 * gender. The adapter records each fragment it creates or restores in the pages array. When a menu
 * choice is made, every page in the array that has a view is asked to reload with the chosen
 * gender value. All pages are kept in memory, so the array entries stay current while the user
 * swipes.
 */
package com.galvitra.yuehan.app.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.fragment.TopNewPeopleFragment;
import com.galvitra.yuehan.app.fragment.TopSameCityFragment;
import com.galvitra.yuehan.app.fragment.TopTotalFragment;

/**
 * 达人榜: the new-people, same-city and overall rankings as pages; the menu filters all three by
 * gender.
 */
public class TopPeopleActivity extends BaseActivity {

    private static final String[] PAGE_TITLES = {"新人榜", "同城榜", "总榜"};

    /**
     * Values of the ranking's Sex filter: "" everyone, "1" men, "2" women.
     */
    private static final String GENDER_ALL = "";
    private static final String GENDER_MALE = "1";
    private static final String GENDER_FEMALE = "2";

    private ViewPager viewPager;
    /**
     * The entries are indexed by pager position and filled by instantiateItem; an entry is null
     * until the pager has created that page.
     */
    private final Fragment[] pages = new Fragment[PAGE_TITLES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_people);
        setupToolbar();
        initView();
        initData();
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_top_people);
        // Keeping all three pages alive means that a gender change reaches every ranking, and not
        // only the visible one.
        viewPager.setOffscreenPageLimit(PAGE_TITLES.length - 1);
        viewPager.setAdapter(new TopPeoplePagerAdapter());
    }

    @Override
    public void initData() {
    }

    @Override
    public void setupToolbar() {
        setCenterTitle("达人榜");
        setShowHomeAsUp(new NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                TopPeopleActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_top_people_menu, menu);
        // Returning the superclass's result keeps its default handling of whether the menu is
        // shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_top_people_all:
                // Returning true marks the item as handled, so the superclass does not also
                // process it.
                filterGender(item, GENDER_ALL);
                return true;
            case R.id.action_top_people_male:
                filterGender(item, GENDER_MALE);
                return true;
            case R.id.action_top_people_female:
                filterGender(item, GENDER_FEMALE);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads every ranking from its first page with the chosen gender.
     */
    private void filterGender(MenuItem item, String gender) {
        // Checking the item shows the active filter in the menu.
        item.setChecked(true);
        for (Fragment page : pages) {
            // A page that is not created yet, or has no view, has nothing to reload, so it is
            // skipped.
            if (page == null || page.getView() == null) {
                continue;
            }
            // The three fragments share no refresh type here, so each is cast by its own class to
            // reach its refreshData.
            if (page instanceof TopNewPeopleFragment) {
                ((TopNewPeopleFragment) page).refreshData(gender);
            } else if (page instanceof TopSameCityFragment) {
                ((TopSameCityFragment) page).refreshData(gender);
            } else if (page instanceof TopTotalFragment) {
                ((TopTotalFragment) page).refreshData(gender);
            }
        }
    }

    private class TopPeoplePagerAdapter extends FragmentPagerAdapter {

        TopPeoplePagerAdapter() {
            // The adapter uses the activity's support fragment manager, which also restores these
            // pages after re-creation.
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // The order of these cases must match PAGE_TITLES; position 2 falls to default.
            switch (position) {
                case 0:
                    return TopNewPeopleFragment.newInstance(new Bundle());
                case 1:
                    return TopSameCityFragment.newInstance(new Bundle());
                default:
                    return TopTotalFragment.newInstance(new Bundle());
            }
        }

        /**
         * Keeps the page the pager shows, also when the fragment manager restored it.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore, super returns the existing fragment without calling getItem, so
            // this is the one place that sees every page the pager uses.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            pages[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return PAGE_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return PAGE_TITLES[position];
        }
    }
}
