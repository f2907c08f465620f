/*
 * Builds a screen whose content is a ViewPager, with a search box in the centre of the action bar
 * and a row of tabs in the tab bar made from one adapter builder per page. onCreate calls the
 * hooks in a fixed order: onPrepare first, then getAdapter and getDefaultPosition, and
 * onSetupPager last. Tabs and pages drive each other: checking a tab moves the pager, and
 * selecting a page checks its tab. Each side checks for a change first, so the two listeners do
 * not bounce. A submitted search hides the keyboard and hands the adapter, the text and the
 * current page to the listener.
 */
package com.alvotro.quickmode.app.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.activity.adapter.PagerAdapter;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity of swipeable pages with their tabs in the tab bar and a search box in the action bar.
 * A search is handed to the {@link OnSearchListener} together with the current page.
 */
public abstract class PagerActivity extends BasicActivity {

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private TabBar.TabItem mTabItem;
    private EditText mSearchView;
    /**
     * Null until setSearchListener is called; a search without one only hides the keyboard.
     */
    private OnSearchListener mSearchListener;

    /**
     * Called first in onCreate, before the pages are made (read the intent here).
     */
    protected abstract void onPrepare(Bundle savedInstanceState);

    /**
     * Called last in onCreate, once the pager and its tabs are ready.
     */
    protected abstract void onSetupPager(ViewPager viewPager, TabBar.TabItem tabItem);

    /**
     * The page shown first.
     */
    protected abstract int getDefaultPosition();

    public abstract PagerAdapter getAdapter();

    @Override
    protected int getBehindContentView() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPrepare(savedInstanceState);

        mViewPager = new ViewPager(this);
        // A view made in code has no id, and the framework saves and restores view state by id.
        mViewPager.setId(View.generateViewId());
        setContentView(mViewPager);

        NavigationLayout navigationLayout = getNavigationLayout();
        navigationLayout.setDisplayActionBarEnabled(true);
        ActionBar actionBar = navigationLayout.getActionBar();
        actionBar.setDisplayHomeAsTitleEnabled(false);
        mSearchView = createSearchView();
        actionBar.addCustomMenu(mSearchView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT),
                ActionBar.Module.CENTER);

        // getAdapter is called once here; the kept adapter's count then sets the number of tabs
        // and the valid range for tab and default positions.
        mAdapter = getAdapter();
        mViewPager.setAdapter(mAdapter);

        mTabItem = new TabBar.TabItem(this);
        mTabItem.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is used as a page index, so ids outside 0..count-1 are ignored,
                // and the current-page test stops a loop when the pager itself checked this tab.
                if (checkedId >= 0 && checkedId < mAdapter.getCount() && mViewPager.getCurrentItem() != checkedId) {
                    mViewPager.setCurrentItem(checkedId);
                }
            }
        });
        List<TabBar.TabItem.Builder> builders = new ArrayList<TabBar.TabItem.Builder>();
        // Builders are added in page order, so the tab at index i stands for page i.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            builders.add(mAdapter.getBuilder(i));
        }
        mTabItem.build(builders);
        navigationLayout.getTabBar().addView(mTabItem, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        navigationLayout.setDisplayTabBarEnabled(true);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Skipping when the tab is already checked keeps the tab listener from setting the
                // same page again.
                if (mTabItem.getCheckedRadioButtonId() != position) {
                    mTabItem.check(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A subclass that listens to the pager itself gets the call through its own
                // registration below.
                if (!(PagerActivity.this instanceof ViewPager.OnPageChangeListener)) {
                    PagerActivity.this.onPageScrollStateChanged(state);
                }
            }
        });
        // A subclass that is itself a page listener gets every pager event, scroll state included,
        // through this registration.
        if (this instanceof ViewPager.OnPageChangeListener) {
            mViewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener) this);
        }

        int position = getDefaultPosition();
        // A default outside the pages, such as -1 or count, skips both calls and the pager stays
        // on its first page; a valid one jumps there without animation.
        if (position >= 0 && position < mAdapter.getCount()) {
            mViewPager.setCurrentItem(position, false);
            mTabItem.check(position);
        }
        onSetupPager(mViewPager, mTabItem);
    }

    private EditText createSearchView() {
        EditText searchView = new EditText(this);
        searchView.setSingleLine(true);
        searchView.setHint("搜索");
        searchView.setInputType(InputType.TYPE_CLASS_TEXT);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key reports IME_NULL for both press and release; dropping every
                // event but the press makes one key press run one search. IME_NULL with no event
                // still searches.
                if (actionId == EditorInfo.IME_NULL && event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    search(v.getText().toString());
                    return true;
                }
                // False leaves other actions to the default handling of the text view.
                return false;
            }
        });
        return searchView;
    }

    private void search(String content) {
        // The keyboard is hidden even when no listener is set.
        hideKeyboard();
        if (mSearchListener != null) {
            mSearchListener.onSearch(mAdapter, content, mViewPager.getCurrentItem());
        }
    }

    /**
     * Hides the keyboard of the search box when the user starts dragging the pages.
     */
    public void onPageScrollStateChanged(int state) {
        // Only the start of a user drag hides the keyboard; settling and idle states do nothing.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // mSearchView is null until onCreate has made it, so an early call does nothing.
        if (imm != null && mSearchView != null) {
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        }
    }

    /**
     * The search box of the action bar.
     */
    public EditText getSearchView() {
        return mSearchView;
    }

    public void setSearchListener(OnSearchListener searchListener) {
        this.mSearchListener = searchListener;
    }

    /**
     * Receives the text searched in the action bar and the page shown at that time.
     */
    public interface OnSearchListener {
        void onSearch(PagerAdapter adapter, String searchContent, int position);
    }
}
