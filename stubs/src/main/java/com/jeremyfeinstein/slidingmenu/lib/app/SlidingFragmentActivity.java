/*
 * Stand-in for the SlidingMenu library's fragment activity (not served by any registry here): a
 * support FragmentActivity whose window holds a SlidingMenu. setContentView fills the menu's above
 * (content) view, setBehindContentView its behind (menu) view; getSlidingMenu gives the menu to
 * switch between them. Back closes an open menu first.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * FragmentActivity with a sliding menu behind its content.
 */
public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu mSlidingMenu;
    private boolean mMenuAttached;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        obtainSlidingMenu();
    }

    private SlidingMenu obtainSlidingMenu() {
        if (mSlidingMenu == null) {
            mSlidingMenu = new SlidingMenu(this);
        }
        return mSlidingMenu;
    }

    private void attachSlidingMenu() {
        if (!mMenuAttached) {
            mMenuAttached = true;
            super.setContentView(mSlidingMenu);
        }
    }

    public SlidingMenu getSlidingMenu() {
        return obtainSlidingMenu();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        obtainSlidingMenu().setContent(view, params);
        attachSlidingMenu();
    }

    public void setBehindContentView(int layoutResID) {
        setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public void setBehindContentView(View view) {
        obtainSlidingMenu().setMenu(view);
        attachSlidingMenu();
    }

    @Override
    public void onBackPressed() {
        if (mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent();
        } else {
            super.onBackPressed();
        }
    }
}
