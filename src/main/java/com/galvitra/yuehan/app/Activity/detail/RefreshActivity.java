package com.galvitra.yuehan.app.activity.detail;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanApplication;
import com.alvotro.quickmode.app.activity.impl.BasicRefreshActivity;

/**
 * Base for refreshable screens; the pull callbacks do nothing unless a subclass overrides them.
 */
public abstract class RefreshActivity extends BasicRefreshActivity  {


    public YHanApplication getISportsApp() {
        return ((YHanApplication) getApplication());
    }

    @Override
    public void onPullUpToRefresh(int pullDownCount) {

    }

    @Override
    public void onPullDownRefresh(int pullUpCount) {

    }

    /**
     * Layout shown behind the content as the side menu.
     */
    @Override
    protected int getBehindContentView() {
        return R.layout.yh_personal_center_left_menu;
    }

}
