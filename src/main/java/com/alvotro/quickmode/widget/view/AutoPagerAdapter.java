/*
 * Serves a fixed array of page views to a ViewPager. Each page's key object is the view itself: it
 * is added to the container on instantiate and removed on destroy. A null argument leaves zero
 * pages.
 */
package com.alvotro.quickmode.widget.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter over a fixed set of page views.
 */
public class AutoPagerAdapter extends PagerAdapter {

    private View[] views = new View[]{};

    public AutoPagerAdapter(View... views) {
        if (views != null) {
            this.views = views;
        }
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views[position];
        // A view that is already attached elsewhere is detached first, because a view can have
        // only one parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
