/*
 * Hosts the community tabs in the home screen. On creation it sets the home activity's shared
 * toolbar title and hides its spinner, and it does this again each time the fragment is shown
 * after being hidden. A ViewPager with a child-fragment adapter builds three list pages: featured,
 * posts and video. Each page gets the newest-first order and its post type. The options menu adds
 * a publish item, which opens the post editor only after the host's login check passes.
 */
package com.galvitra.yuehan.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.HomeActivity;
import com.galvitra.yuehan.app.Activity.PublishPostsActivity;

/**
 * 社区Fragment: featured posts, all posts and video posts as pages under a tab strip; the toolbar
 * menu publishes a post.
 */
public class CommunityFragment extends Fragment {

    /**
     * Key for the title in the fragment's arguments; Android restores arguments when it recreates
     * the fragment.
     */
    private static final String ARG_TITLE = "title";

    /**
     * Post types of the 301 list: -1 all, 0 text and picture posts, 1 video posts.
     */
    private static final int TYPE_ALL = -1;
    private static final int TYPE_POSTS = 0;
    private static final int TYPE_VIDEO = 1;

    /**
     * Newest first, as the other post lists ask.
     */
    private static final int ORDER_BY_NEWEST = 0;

    /**
     * Tab titles, in the same order as the pages built in getItem; their count is also the page
     * count.
     */
    private static final String[] PAGE_TITLES = {"精华", "帖子", "视频"};

    private String title;
    private Toolbar toolbar;
    private ViewPager viewPager;

    public CommunityFragment() {
        // Required empty public constructor
    }

    /**
     * The title goes in the arguments bundle, not a field, so it survives the fragment being
     * recreated.
     */
    public static CommunityFragment newInstance(String title) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
        }
        // Without this, onCreateOptionsMenu is not called and the publish item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_community, container, false);
        // initToolbar casts the host to HomeActivity, so this fragment only works inside that
        // activity.
        initToolbar();
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_community);
        // With three titles the limit is 2, so all three pages are kept alive and do not reload
        // when the user switches tabs.
        viewPager.setOffscreenPageLimit(PAGE_TITLES.length - 1);
        viewPager.setAdapter(new CommunityPagerAdapter());
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The toolbar belongs to the activity and other fragments change it, so its title and
        // spinner are reset each time this fragment is shown again.
        if (!hidden) {
            initToolbar();
        }
    }

    private void initToolbar() {
        HomeActivity activity = (HomeActivity) getActivity();
        activity.showToolbar();
        toolbar = activity.getToolbar();
        activity.setHomeAsUpEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
        // The spinner is hidden because this screen has no use for it; other fragments may show
        // it.
        toolbar.findViewById(R.id.spinner_toolbar).setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_community_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The publish item is consumed here even when the login check fails, so it is not passed
        // on.
        if (item.getItemId() == R.id.action_community_publish) {
            // Publishing needs a login; isLoginVerify offers the login dialog otherwise.
            if (((HomeActivity) getActivity()).isLoginVerify()) {
                startActivity(new Intent(getActivity(), PublishPostsActivity.class));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class CommunityPagerAdapter extends FragmentPagerAdapter {

        CommunityPagerAdapter() {
            // The child fragment manager keeps the page fragments nested inside this fragment, so
            // they follow its lifecycle.
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Only the featured page passes true as the first argument. Every page asks
                    // for newest first, with 0 as the third argument, and its own post type.
                    return CommunityFeatureFragment.newInstance(true, ORDER_BY_NEWEST, 0, TYPE_ALL);
                case 1:
                    return CommunityPostsFragment.newInstance(false, ORDER_BY_NEWEST, 0, TYPE_POSTS);
                // The default branch covers position 2, the video page; getCount keeps positions
                // within 0 to 2.
                default:
                    return CommunityVideoFragment.newInstance(false, ORDER_BY_NEWEST, 0, TYPE_VIDEO);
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
    }

    /**
     * Implemented by the activity that hosts this fragment.
     */
    public interface OnCommunityFragmentInteractionListener {
        /**
         * Callback the host activity implements so the fragment can pass a Uri to it.
         */
        void onCommunityFragmentInteraction(Uri uri);
    }
}
