/*
 * Builds the message screen: a top tab bar with three radio options, each of which swaps a
 * different child fragment into R.id.message_fragment. onCreateFragmentView reads optional push
 * data from FragmentBundles, keyed by this class's name, before it builds the tab group, because
 * the push type decides which tab starts checked. Push types 1 and 2 preselect the third tab. Any
 * other value, or no bundle at all, leaves the first tab checked. mTabBar must be fetched from the
 * navigation layout before createTabBarSelectGroup runs, since that method adds the group to it.
 */
package com.galvitra.yuehan.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.galvitra.yuehan.R;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.BasicFragment;
import com.alvotro.quickmode.app.fragment.utils.FragmentBundles;
import com.alvotro.quickmode.app.fragment.utils.FragmentHandler;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BasicFragment {

    /**
     * Tab labels in display order. The listener below maps radio ids 0, 1 and 2 to child
     * fragments, and its case 0 comment ties id 0 to the first label.
     */
    private String[] radioTexts = {"好友消息", "活动消息", "通知消息"};
    private TabBar mTabBar;

    /**
     * Read from the "push_type" key of the pushed bundle. It stays 0 when no bundle exists, and
     * Bundle.getInt also yields 0 when the key is missing.
     */
    public int mPushType = 0;
    /**
     * Index into radioTexts of the tab built as checked. It can only change from 0 to 2, and only
     * inside createTabBarSelectGroup.
     */
    public int mChecked = 0;
    public Bundle mPushData = null;

    @Override
    protected int getFragmentLayoutResource() {
        return R.layout.yh_message_fragment;
    }

    private void createTabBarSelectGroup() {
        // For example, push_type 2 sets mChecked to 2, so only the third builder gets
        // setChecked(true). Push type 0 or 3 keeps index 0.
        switch (mPushType) {
            case 1: case 2:
                mChecked = 2;
                break;
            default:
                break;
        }

        TabBar.TabBarSelectGroup mActionBarSelectGroup = new TabBar.TabBarSelectGroup(getActivity());
        // Captured as final so the anonymous listener can switch fragments after this method
        // returns.
        final FragmentHandler handler = getFragmentHandler();
        mActionBarSelectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int radioButtonId) {
                // Each branch uses the same container and slide direction; only the fragment class
                // differs. Ids outside 0 to 2 change nothing.
                switch (radioButtonId) {
                    case 0:// 好友消息
                        handler.switchFragment(getActivity(), R.id.message_fragment, NoticeChatRecordFragment.class, null, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
                        break;
                    case 1:
                        handler.switchFragment(getActivity(), R.id.message_fragment, ActivitiesNoticesFragment.class, null, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
                        break;
                    case 2:
                        handler.switchFragment(getActivity(), R.id.message_fragment, NoticesFragment.class, null, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
                        break;
                }

            }
        });

        List<TabBar.TabBarSelectGroup.GroupBuilder> builders = new ArrayList<TabBar.TabBarSelectGroup.GroupBuilder>();
        for(int i = 0; i < radioTexts.length; ++i) {
            TabBar.TabBarSelectGroup.GroupBuilder builder = new TabBar.TabBarSelectGroup.GroupBuilder();
            // Exactly one builder is marked checked, because mChecked is a single index within 0
            // to 2.
            if(i == mChecked)
                builder.setChecked(true);
            // getDimension returns the dimension already converted to pixels, so every tab uses
            // the same pixel text size.
            float textSize = getResources().getDimension(R.dimen.dimens_8dp);
            builder.setBackground(R.drawable.selector_tab_group);
            builder.setTextColor(R.color.selector_checked_text_color);
            builder.setText(radioTexts[i]);
            builder.setTextSize(textSize);
            builders.add(builder);
        }
        mActionBarSelectGroup.build(builders);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTabBar.addView(mActionBarSelectGroup, params);
    }

    @Override
    public void onCreateFragmentView(View resourceView, Bundle savedInstanceState) {
        // Returns null when nothing was stored for this fragment; in that case mPushType keeps its
        // field value.
        mPushData = FragmentBundles.getInstance().get(getClass().getName());
        if (mPushData != null) {
            mPushType = mPushData.getInt("push_type");
        }

        ActionBar mActionBar = getNavigationLayout().getActionBar();
        mTabBar = getNavigationLayout().getTabBar();

        // 初始化 顶部状态栏
        createTabBarSelectGroup();
        getNavigationLayout().setDisplayTabBarEnabled(true);
        // The title size is 20 passed through Dimens.toPixel. The home-as-up arrow is turned off,
        // so this screen shows no back affordance in its action bar.
        mActionBar.setDisplayHomeAsTitle(R.string.yh_noties_page_title, Dimens.getInstance().toPixel(20));
        mActionBar.setDisplayHomeAsUpEnabled(false);
    }
}
