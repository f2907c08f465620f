/*
 * Builds the search screen inside the host's navigation layout from three parts: a text search
 * button on the right of the action bar, a search box in the centre that is sized once the bar is
 * laid out, and a tab bar of four search kinds. Picking a kind clears the box and swaps a
 * SearchTypeFragment into R.id.search_fragment with search_uc_type set to 1 to 4. Pressing the
 * button passes the box text to SearchTypeFragment.search. ucType sets the checked tab and the
 * bundle value, while order sets whether the up button shows and the centre gravity. All of this
 * setup runs in initFragment, called from onCreateFragmentView.
 */
package com.galvitra.yuehan.app.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.galvitra.yuehan.R;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.BasicFragment;
import com.alvotro.quickmode.app.fragment.utils.FragmentHandler;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchFragment extends BasicFragment {

    private NavigationLayout mNavigationLayout;
    private TabBar mTabBar;
    private ActionBar mActionBar;
    /**
     * Assigned in initFragment from the inflated search layout; the button and tab handlers read
     * it when they are clicked.
     */
    public EditText mSearchEdit;

    /**
     * One tab label per search kind; the label at index i becomes tab i and maps to ucType i + 1.
     */
    private String radioTexts[] = {"找伙伴", "找群组", "找活动", "找场馆"};

    /**
     * Search kind from 1 to 4; the default 1 checks the first tab, and the value is sent as
     * search_uc_type when a tab is picked.
     */
    private int ucType = 1;
    /**
     * Not changed in this class, so both switches in initFragment compare 0 against the
     * SearchTypeFragment order constants.
     */
    private int order = 0;

    /**
     * 初始化搜索 Fragment
     */
    private void initFragment() {
        mNavigationLayout = getNavigationLayout();
        // 获取 TabBar
        mTabBar = mNavigationLayout.getTabBar();
        // 获取 ActionBar
        mActionBar = mNavigationLayout.getActionBar();
        // 设置搜索 ActionBar 显示的 Home图标
        mActionBar.setDisplayHomeAsTitleEnabled(false);
        // 显示 TabBar
        mNavigationLayout.setDisplayTabBarEnabled(true);

        // 设置 ActionBar 的 ‘返回’ 按钮显示
        switch (order) {
            // Only the two SearchTypeFragment order constants are handled; any other order leaves
            // the up button as it was.
            case SearchTypeFragment.SEARCH_ORDER_FRAGMENT:
                mActionBar.setDisplayHomeAsUpEnabled(false);
                break;
            case SearchTypeFragment.SEARCH_ORDER_ACTIVITY:
                mActionBar.setDisplayHomeAsUpEnabled(true);
                break;
        }

        // ActionBar 右侧开放部分
        //--------------------------------------------
        // 右侧搜索文本提示按钮
        TopMenu mSearchText = new TopMenu(getActivity());
        // 设置搜索文本按钮
        mSearchText.menuText("搜索", getResources().getDimension(R.dimen.dimens_16dp));
        mSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the box text at click time, so whatever has been typed so far is searched.
                SearchTypeFragment.search(getActivity(), mSearchEdit.getText().toString());
            }
        });
        mActionBar.addMenu(mSearchText, ActionBar.Module.RIGHT);
        //--------------------------------------------
        // 中间输入模块
        final View rootView = getLayoutInflater().inflate(R.layout.yh_search_edit_text, null, false);
        mSearchEdit = (EditText) rootView.findViewById(R.id.search_edit);
        // 注册监听器，当 ActionBar布局完成时，用屏幕宽度减去左、右部分宽度，再扣去margin，即为需要的宽度
        mActionBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 删除注册过的监听器
                mActionBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 获取屏幕宽度
                int width = Dimens.getInstance().getScreenWidth();

                int leftWidth = mActionBar.getActionBarArea(ActionBar.Module.LEFT).getMeasuredWidth();

                int rightWidth = mActionBar.getActionBarArea(ActionBar.Module.RIGHT).getMeasuredWidth();

                // Truncated to whole pixels; the same margin is then applied on both sides of the
                // box.
                int margin = (int) getResources().getDimension(R.dimen.dimens_5dp);

                // The box fills the screen width left over by the left and right areas and both
                // margins. For example, 1080 − 120 − 150 − 2 × 10 = 790 px.
                int searchWidth = width - leftWidth - rightWidth - 2 * margin;

                LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(searchWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

                searchParams.setMargins(margin, 0, margin, 0);

                // 设置中间部分的 Gravity
                switch (order) {
                    case SearchTypeFragment.SEARCH_ORDER_FRAGMENT:
                        mActionBar.setActionBarGravity(Gravity.CENTER_VERTICAL, ActionBar.Module.CENTER);
                        break;
                    case SearchTypeFragment.SEARCH_ORDER_ACTIVITY:
                        break;
                }

                // The box is added only here, after the bar has been measured, so it appears once
                // the first layout pass is done.
                mActionBar.addCustomMenu(rootView, searchParams, ActionBar.Module.CENTER);
            }
        });
        //--------------------------------------------
        // 搜索类型分组
        TabBar.TabBarSelectGroup mActionBarSelectGroup = new TabBar.TabBarSelectGroup(getActivity());
        // 获取 Fragment 处理器
        final FragmentHandler handler = getFragmentHandler();
        mActionBarSelectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Bundle bundle = new Bundle();
                // Checked ids 0 to 3 map to ucType 1 to 4, so id 2 gives 3; any other id keeps the
                // previous ucType.
                switch (checkedId) {
                    case 0:
                        ucType = 1;
                        break;
                    case 1:
                        ucType = 2;
                        break;
                    case 2:
                        ucType = 3;
                        break;
                    case 3:
                        ucType = 4;
                        break;
                }
                // Cleared so that text typed for one kind does not stay in the box after switching
                // to another.
                mSearchEdit.setText("");
                // Each switch gets a new bundle that holds only the chosen ucType.
                bundle.putInt("search_uc_type", ucType);
                // 切换 Fragment
                handler.switchFragment(getActivity(), R.id.search_fragment, SearchTypeFragment.class, bundle, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
            }
        });

        List<TabBar.TabBarSelectGroup.GroupBuilder> builders = new ArrayList<>();

        for (int i = 0; i < radioTexts.length; i++) {
            TabBar.TabBarSelectGroup.GroupBuilder builder = new TabBar.TabBarSelectGroup.GroupBuilder();
            // 设置 “选中” 状态
            int mChecked = (ucType - 1);
            // With the default ucType of 1, only i == 0 matches, so the first label starts
            // selected.
            if (i == mChecked) {
                builder.setChecked(true);
            }
            // getDimension returns the size already converted to pixels as a float.
            float textSize = getResources().getDimension(R.dimen.dimens_8dp);
            // 设置被选中的 背景
            builder.setBackground(R.drawable.selector_tab_group);
            // 设置所有子项文字颜色
            builder.setTextColor(R.color.selector_checked_text_color);
            // 设置文本
            builder.setText(radioTexts[i]);
            // 设置字体大小
            builder.setTextSize(textSize);
            // 将建造器添加到 集合中
            builders.add(builder);
        }
        // 建造单选分组控件
        mActionBarSelectGroup.build(builders);

        // The group fills the tab bar's width and wraps its own height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 添加到 TabBar中
        mTabBar.addView(mActionBarSelectGroup, params);
    }

    // ---------------------------- 生命周期 ----------------------------------

    @Override
    protected int getFragmentLayoutResource() {
        return R.layout.yh_search_fragment;
    }

    @Override
    public void onCreateFragmentView(View resourceView, Bundle savedInstanceState) {
        // 初始化 Fragment 相关控件
        initFragment();
    }
}
