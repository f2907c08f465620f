package com.galvitra.yuehan.app.activity;

import android.view.View;

/**
 * Listener of the personal page's second action bar item, which carries no label or icon and
 * offers nothing: a tap does nothing.
 */
class ActionMenuClickListener implements View.OnClickListener {

    ActionMenuClickListener(UserPersonalPageActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
