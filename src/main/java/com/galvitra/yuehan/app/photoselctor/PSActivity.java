/*
 * Photo-selection screen: onCreate first reads the selection limit from the launching intent, then
 * runs the toolbar, view and data setup hooks in that order.
 */
package com.galvitra.yuehan.app.photoselctor;

import android.os.Bundle;

import com.galvitra.yuehan.app.Activity.base.BaseActivity;

public class PSActivity extends BaseActivity {

    public static final String KEY_MAX_SELECTED_SIZE = "KEY_MAX_SELECTED_SIZE";

    private int maxSelectedSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the three setup hooks, so maxSelectedSize is already set when any of them
        // executes.
        initExtras();
        setupToolbar();
        initView();
        initData();
    }

    private void initExtras() {
        // Falls back to 9 when the launching intent carries no KEY_MAX_SELECTED_SIZE extra.
        maxSelectedSize = getIntent().getIntExtra(KEY_MAX_SELECTED_SIZE, 9);
    }

    @Override
    public void setupToolbar() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
