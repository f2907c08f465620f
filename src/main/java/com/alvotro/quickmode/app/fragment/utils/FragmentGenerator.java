/*
 * Adds, attaches or replaces support-library fragments in a container through a FragmentManager
 * supplied from outside, and records any argument Bundle per fragment name in a shared
 * FragmentBundles store. Callers get one shared instance from getInstance. setFragmentManager must
 * be called before any generation or transaction method, because each of them uses the manager
 * directly. The fragment name is both the class name passed to Fragment.instantiate and the tag
 * used for later lookups, so asking again for the same name reuses the existing fragment instead
 * of creating a new one.
 */
package com.alvotro.quickmode.app.fragment.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.LogUtils;

/**
 * Fragment Generator
 * <p>
 * Generate or show Fragment
 * 
 */
public final class FragmentGenerator
{
	private FragmentBundles mFragmentBundles;
	private FragmentManager mFragmentManager;
	/**
	 * Context of the caller that last switched fragments; FragmentHandler.switchFragment stores
	 * it, and getParentNavigationLayout reads it back.
	 */
	private Context mActivitySwitcher;
	private static final String BACK_STACK_NAME = "Fragment_Back_Stack";
	private static FragmentGenerator mFragmentGenerator = null;

	public Context getActivitySwitcher()
	{
		return mActivitySwitcher;
	}

	public void setActivitySwitcher(Context mActivitySwitcher)
	{
		this.mActivitySwitcher = mActivitySwitcher;
	}

	private FragmentGenerator()
	{
		mFragmentBundles = FragmentBundles.getDefault();
	}

	/**
	 * Creates the shared instance on the first call, or whenever CommonUtils.isEmpty treats the
	 * field as empty; later calls return the same object with whatever manager was last set.
	 */
	public static FragmentGenerator getInstance()
	{
		if (CommonUtils.isEmpty(mFragmentGenerator))
			mFragmentGenerator = new FragmentGenerator();
		return mFragmentGenerator;
	}

	// Add a fragment to fragmentContainer,if the fragment has already added to fragmentActivity,attach the
	// fragment
	public Fragment fragmentGeneration(Context context, int fragmentContainer, String fragmentName,Bundle bundle,SwitchLayoutAnimation.SlideDirection direction)
	{
		// A hit means a fragment with this name was added earlier and may have been detached
		// since, so it is attached instead of instantiated.
		Fragment fragment = mFragmentManager.findFragmentByTag(fragmentName);

		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// The animations are set before add or attach so that they apply to this transaction's
		// operations.
		fragmentUseSlideEffect(ft,direction);
		if (fragment == null)
		{
			fragment = Fragment.instantiate(context, fragmentName);
			ft.add(fragmentContainer, fragment, fragmentName);
			LogUtils.d("fragmentGeneration-add[" + fragment + "]");
		}else{
			LogUtils.d("fragmentGeneration-attach[" + fragment + "]");
			ft.attach(fragment);
		}
		// The bundle is kept in the store under the fragment name and is not set as the fragment's
		// arguments; a null bundle leaves the store untouched.
		saveBundleData(fragmentName, bundle);
		ft.commit();
		return fragment;
	}
	
	public void fragmentUseSlideEffect(FragmentTransaction ft,SwitchLayoutAnimation.SlideDirection direction)
	{
		if (direction != null)
		{
			SwitchLayoutAnimation animation = direction.obtain();
			ft.setCustomAnimations(animation.enterAnim, animation.exitAnim);
		}
	}

	// Add a fragment to fragmentContainer,if the fragment has already added to fragmentActivity ,attach the
	// fragment
	public Fragment fragmentGeneration(Context context, ViewGroup fragmentContainer, String fragmentName, SwitchLayoutAnimation.SlideDirection direction)
	{
		// Uses the ViewGroup's id as the container id and passes no bundle.
		return fragmentGeneration(context, fragmentContainer.getId(), fragmentName,null,direction);
	}

	protected void saveBundleData(String fragmentName, Bundle bundle)
	{
		if (bundle != null)
			mFragmentBundles.put(fragmentName, bundle);
	}

	public FragmentBundles getFragmentBundles()
	{
		return mFragmentBundles;
	}

	// Replace the content of the specified container with the Fragment,if the fragment has not been
	// created yet,it is instantiated and added
	protected Fragment fragmentGenerationForReplace(Context context, int fragmentContainer, String fragmentName)
	{
		// Both branches replace the container's contents; the lookup only decides whether an
		// existing instance is reused or a new one is instantiated from the name.
		Fragment fragment = mFragmentManager.findFragmentByTag(fragmentName);

		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (fragment == null)
		{
			LogUtils.d("instantiate-fragment");
			fragment = Fragment.instantiate(context, fragmentName);
			ft.replace(fragmentContainer, fragment, fragmentName);
		}else{
			ft.replace(fragmentContainer, fragment, fragmentName);
		}
		ft.commit();
		return fragment;
	}

	public FragmentManager getFragmentManager()
	{
		return mFragmentManager;
	}

	public void setFragmentManager(FragmentManager fragmentManager)
	{
		this.mFragmentManager = fragmentManager;
	}

	public FragmentTransaction getFragmentTransaction()
	{
		// Each call begins a new, separate transaction, which the caller must commit for it to
		// take effect.
		return mFragmentManager.beginTransaction();
	}
}
