/*
 * Fragment-switching activity whose behind-content override returns 0, leaving creation entirely
 * to SwitchFragmentActivity.
 */
package com.alvotro.quickmode.app.activity.impl;

import android.os.Bundle;

/**
 * Pager Support Fragment Activity
 */
public class PagerFragmentActivity extends SwitchFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getBehindContentView() {
        return 0;
    }
}
