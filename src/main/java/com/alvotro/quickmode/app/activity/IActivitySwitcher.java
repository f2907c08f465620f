/*
 * Declares a single operation for switching the displayed screen to a Fragment class, given an
 * argument Bundle and a slide direction.
 */
package com.alvotro.quickmode.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;

/**
 * Acvitity 界面切换接口
 */
public interface IActivitySwitcher {
	void switchFragment(Class<? extends Fragment> cls, Bundle args, SwitchLayoutAnimation.SlideDirection direction);
}
