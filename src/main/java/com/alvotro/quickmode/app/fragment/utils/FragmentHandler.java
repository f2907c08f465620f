/*
 * Switches the fragment shown in a container. switchFragment first detaches the fragment recorded
 * as current, then asks the FragmentGenerator to add or attach the fragment for the requested
 * class, and finally records that class name as the new current tag. The tag is the class's full
 * name, which is the same tag FragmentGenerator uses, so lookups by tag find the same fragment.
 * setFragmentGenerator must be called before switching, detaching or hiding, and again after
 * release, because release clears the generator along with the current fragment references.
 */
package com.alvotro.quickmode.app.fragment.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.alvotro.quickmode.app.Releasable;
import com.alvotro.quickmode.app.activity.impl.BasicSlidingFragmentActivity;
import com.alvotro.quickmode.app.activity.impl.SwitchFragmentActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.IFragmentSwitcher;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;

/**
 * Fragment Handler
 * <p>
 * handle fragment generate or switch action
 * 
 */
public class FragmentHandler implements IFragmentSwitcher, Releasable
{
	/**
	 * Chooses between detach-based and replace-based generation; the constructor sets detach as
	 * the default.
	 */
	public enum GenerationType
	{
		GENERA_DETACH, GENERA_REPLACE
	};

	/**
	 * Tag of the fragment last switched to; detachAboveFragment and hideAboveFragment act on the
	 * fragment found under this tag.
	 */
	private String mCurrentFragmentTag;
	private Fragment mCurrentFragment;
	private GenerationType mType;
	private FragmentGenerator mFragmentGenerator;

	public FragmentHandler()
	{
		mType = GenerationType.GENERA_DETACH;
	}

	public FragmentGenerator getFragmentGenerator()
	{
		return mFragmentGenerator;
	}

	public void setFragmentGenerator(FragmentGenerator fragmentGenerator)
	{
		this.mFragmentGenerator = fragmentGenerator;
	}

	public String getCurrentFragmentTag()
	{
		return mCurrentFragmentTag;
	}

	public void setCurrentFragmentTag(String currentFragmentTag)
	{
		this.mCurrentFragmentTag = currentFragmentTag;
	}

	public Fragment getCurrentFragment()
	{
		return mCurrentFragment;
	}

	public void setCurrentFragment(Fragment currentFragment)
	{
		this.mCurrentFragment = currentFragment;
	}

	public void detachAboveFragment()
	{
		String fragmentTag = getCurrentFragmentTag();
		// Nothing has been switched to yet, or the tag was cleared, so there is nothing to detach.
		if (CommonUtils.isEmpty(fragmentTag))
			return;

		Fragment fragment = mFragmentGenerator.getFragmentManager().findFragmentByTag(fragmentTag);

		// If no fragment in the manager matches the tag, the method does nothing.
		if (fragment != null)
		{
			FragmentTransaction ft = mFragmentGenerator.getFragmentManager().beginTransaction();
			ft.detach(fragment);
			ft.commit();

			LogUtils.d("detach-fragment:[" + fragmentTag + "]");

		}
	}

	public void hideAboveFragment()
	{
		String fragmentTag = getCurrentFragmentTag();
		if (CommonUtils.isEmpty(fragmentTag))
			return;

		Fragment fragment = mFragmentGenerator.getFragmentManager().findFragmentByTag(fragmentTag);

		if (fragment != null)
		{
			FragmentTransaction ft = mFragmentGenerator.getFragmentManager().beginTransaction();
			// Unlike detach, hide keeps the fragment's view in place and only makes it invisible.
			ft.hide(fragment);
			ft.commit();

			LogUtils.d("hide-fragment:[" + fragmentTag + "]");
		}
	}

	public GenerationType getType()
	{
		return mType;
	}

	public void setType(GenerationType mType)
	{
		this.mType = mType;
	}

	@Override
	public void switchFragment(Context context, int fragmentContainer, Class<? extends Fragment> fragmentClass,
			Bundle bundle,SwitchLayoutAnimation.SlideDirection direction)
	{ 
		LogUtils.d("switch-fragment-activity:["+context+"]");
		LogUtils.d("switch-fragment:[Handle:" + this + ",fragment-class:" + fragmentClass + "]");

		// Stored so that getParentNavigationLayout can later find the activity that hosts this
		// switch.
		mFragmentGenerator.setActivitySwitcher(context);
		
		// The previously current fragment is detached before the new one is added or attached, so
		// it leaves the container before the new one is shown.
		detachAboveFragment();

		String fragmentTag = fragmentClass.getName();

		LogUtils.d("fragmentTag:[" + fragmentTag + "]");

		Fragment fragment = mFragmentGenerator.fragmentGeneration(context, fragmentContainer, fragmentTag,bundle,direction);

		LogUtils.d("generation-fragment:[" + fragment + "]");

		// The current tag is updated only after generation, so the detach above still acts on the
		// old fragment.
		setCurrentFragmentTag(fragmentTag);
		
		LogUtils.d("save-fragment-tag:[Context:" + context + ",Tag:" + fragmentTag + "]");
		
		setCurrentFragment(fragment);
	}

	public NavigationLayout getParentNavigationLayout()
	{
		NavigationLayout navigationLayout = null;

		Context context = mFragmentGenerator.getActivitySwitcher();

		// Only these two activity types provide a navigation layout; any other context, or no
		// recorded context, gives null.
		if (context instanceof SwitchFragmentActivity)
			navigationLayout = ((SwitchFragmentActivity) context).getNavigationLayout();
		else if (context instanceof BasicSlidingFragmentActivity)
			navigationLayout = ((BasicSlidingFragmentActivity) context).getNavigationLayout();

		LogUtils.d("getParentNavigationLayout:" + context);

		return navigationLayout;
	}


	@Override
	public void release()
	{
		mCurrentFragmentTag = null;
		mCurrentFragment = null;
		mFragmentGenerator = null;
		System.gc();
	}
}
