/*
 * Hosts three swipeable favourite pages in a ViewPager. Each page's fragment is built by its
 * position in an anonymous FragmentPagerAdapter, and the tab titles come from the same array. The
 * toolbar's up arrow closes the screen, and initData has nothing to load because each fragment
 * loads its own list.
 */
package com.galvitra.yuehan.app.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.fragment.FavorActivitiesFragment;
import com.galvitra.yuehan.app.fragment.FavorPostsFragment;
import com.galvitra.yuehan.app.fragment.FavorVenueFragment;

/**
 * 我的收藏: the activities, venues and posts the user favourited, one page each.
 */
public class FavorActivity extends BaseActivity {

    private static final String[] PAGE_TITLES = {"活动", "场馆", "帖子"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor);
        setupToolbar();
        initView();
        initData();
    }

    @Override
    public void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_favor);
        // With a limit of length minus one (2), all three pages stay alive once created, so
        // swiping between tabs does not tear a list down and reload it.
        viewPager.setOffscreenPageLimit(PAGE_TITLES.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The order of these cases must match PAGE_TITLES, or titles and contents drift
                // apart; position 2 lands in default.
                switch (position) {
                    case 0:
                        // getItem runs only when the fragment manager holds no fragment for the
                        // position yet, so this fresh empty Bundle is used once per page.
                        return FavorActivitiesFragment.newInstance(new Bundle());
                    case 1:
                        return FavorVenueFragment.newInstance(new Bundle());
                    default:
                        return FavorPostsFragment.newInstance(new Bundle());
                }
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGE_TITLES[position];
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void setupToolbar() {
        setCenterTitle("我的收藏");
        setHomeAsUpEnabled(true);
        // Finishing returns to whatever screen opened this one.
        setShowHomeAsUp(new NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }
}
