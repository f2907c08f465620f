/*
 * Abstract activity that loads the fragment container layout on create and swaps fragments into it
 * through the handler returned by getFragmentHandler.
 */
package com.alvotro.quickmode.app.activity.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alvotro.quickmode.R;
import com.alvotro.quickmode.app.activity.IActivitySwitcher;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.utils.FragmentHandler;

/**
 * Switch Fragment Activity
 */
public abstract class SwitchFragmentActivity extends GesturesActivity implements IActivitySwitcher {

    /**
     * Switch Fragment Container Layout
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // switchFragment targets R.id.fragment_content, so any layout a subclass sets afterwards
        // must still contain that id for switching to work.
        setContentView(R.layout.model_fragment_content_layout);
    }

    /**
     * Switch Current Fragment
     */
    @Override
    public void switchFragment(Class<? extends Fragment> cls, Bundle bundle, SwitchLayoutAnimation.SlideDirection direction) {
        // The handler is requested again for every switch, and cls, bundle and direction are
        // passed through to it unchanged.
        FragmentHandler fragmentHandler = getFragmentHandler();
        fragmentHandler.switchFragment(this, R.id.fragment_content, cls, bundle, direction);
    }
}
