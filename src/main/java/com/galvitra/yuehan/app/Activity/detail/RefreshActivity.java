package com.galvitra.yuehan.app.activity.detail;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanApplication;
import com.alvotro.quickmode.app.activity.impl.BasicRefreshActivity;

/**
 * Base for refreshable screens: a pull-down (back at page 1) asks for the list again the way
 * reaching its end does; a pull-up does nothing unless a subclass overrides it.
 */
public abstract class RefreshActivity extends BasicRefreshActivity  {


    public YHanApplication getISportsApp() {
        return ((YHanApplication) getApplication());
    }

    @Override
    public void onPullUpToRefresh(int currentPage) {

    }

    @Override
    public void onPullDownRefresh(int currentPage) {
        onLastItemVisible();
    }

    /**
     * Layout shown behind the content as the side menu.
     */
    @Override
    protected int getBehindContentView() {
        return R.layout.yh_personal_center_left_menu;
    }

}
