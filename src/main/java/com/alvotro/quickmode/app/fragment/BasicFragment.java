/*
 * Wraps a layout supplied by the subclass inside a NavigationLayout and returns that wrapper as
 * the fragment's view. onCreate builds the FragmentHandler and onAttach keeps the host activity.
 * onCreateView then fetches the loading-dialog helper, inflates the layout named by
 * getFragmentLayoutResource, places it in the NavigationLayout and passes it to
 * onCreateFragmentView. The child-fragment helpers are rebound on each access: getFragmentHandler
 * points the handler at the generator from getFragmentGenerator, which is bound to this fragment's
 * child FragmentManager, and argument lookups go through that chain. The dialog methods use the
 * helper set in onCreateView, so they only work after that has run.
 */
package com.alvotro.quickmode.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.activity.LoadingDialogAsist;
import com.alvotro.quickmode.app.fragment.utils.FragmentBundles;
import com.alvotro.quickmode.app.fragment.utils.FragmentGenerator;
import com.alvotro.quickmode.app.fragment.utils.FragmentHandler;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.widget.utils.ViewLayoutParams;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;

/**
 * BasicFragment
 * <p>
 * The basic Fragment which encapsulates the relationship between
 * the parent and the child Fragment.
 *
 */
public abstract class BasicFragment extends Fragment {

    /**
     * Marker for "no layout id read yet"; onCreateView rejects this value and any negative id.
     */
    static final int NO_ID = 0;
    /**
     * The layout resource id of the content view
     */
    private int mID = NO_ID;

    /**
     * Set in onCreateView and handed out by getLayoutInflater, so it is null until the first
     * onCreateView.
     */
    private LayoutInflater inflater = null;

    /**
     * Created in onCreate; getFragmentHandler dereferences it, so calling that accessor before
     * onCreate throws NullPointerException.
     */
    private FragmentHandler mFragmentHandler = null;

    private FragmentGenerator mFragmentGenerator;

    private NavigationLayout mNavigationLayout;

    /**
     * Filled in onAttach by casting the host, so a host activity that is not a FragmentActivity
     * throws ClassCastException there.
     */
    private FragmentActivity mActivity;

    private LoadingDialogAsist mLoadingDialogAsist;

    /**
     * create new FragmentHandler
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("fragment-onCreate");
        mFragmentHandler = new FragmentHandler();
    }

    /**
     * handler the parent's activity
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            mActivity = (FragmentActivity) activity;
        }
    }

    public FragmentActivity getFragmentActivity() {
        return mActivity;
    }

    /**
     * handler layout & listener.
     * You should handler:method onCreateFragmentView();
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.d("fragment-onCreateView");
        // These helpers are rebuilt every time the view is recreated, so showDialog and
        // dismissHandleDialog act on the helper from the most recent onCreateView.
        mLoadingDialogAsist = QModelHelper.getLoadingDialogAsist(getActivity());
        mNavigationLayout = new NavigationLayout(getActivity());
        mID = getFragmentLayoutResource();
        this.inflater = inflater;
        // The id is checked before anything is inflated, so a subclass returning 0 fails fast with
        // IllegalArgumentException instead of failing inside the inflater.
        if (mID <= 0) {
            throw new IllegalArgumentException("'ID <= 0' is failed,should be in the getFragmentLayoutResource() method setting the layout of resources ID!");
        }
        View resourceView = inflateContentView(inflater, container);
        // The inflated content fills the navigation layout. The NavigationLayout, not the content,
        // is returned to the framework, so the container receives the wrapper.
        mNavigationLayout.setNavigationLayoutContentView(resourceView, ViewLayoutParams.FULL_MATCH.obtain(ViewGroup.LayoutParams.class));
        // Runs after the content is attached, so subclasses can look up child views and set
        // listeners on resourceView here.
        onCreateFragmentView(resourceView, savedInstanceState);
        return mNavigationLayout;
    }

    @Override
    public void onResume() {
        LogUtils.d("fragment-onResume");
        super.onResume();
    }

    /**
     * Returns the inflater passed to the latest onCreateView, or null before it.
     */
    public LayoutInflater getLayoutInflater() {
        return inflater;
    }

    /**
     * inflate the design view
     *
     * @param inflater
     * @param container
     * @return
     */
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false: the container only supplies layout params, and the returned view
        // is added to the NavigationLayout instead. Overrides must return the view that should be
        // wrapped.
        return inflater.inflate(mID, container, false);
    }

    /**
     * must return the layout's id
     *
     * @return R.layout.xx
     */
    protected abstract int getFragmentLayoutResource();

    /**
     * handler listener... style
     *
     * @param resourceView
     * @param savedInstanceState
     */
    public abstract void onCreateFragmentView(View resourceView, Bundle savedInstanceState);

    /**
     * FragmentGenerator
     *
     * @return
     */
    public FragmentGenerator getFragmentGenerator() {
        // The generator from getInstance is re-pointed at this fragment's child FragmentManager on
        // every call, so child transactions always go through this fragment.
        mFragmentGenerator = FragmentGenerator.getInstance();
        mFragmentGenerator.setFragmentManager(getChildFragmentManager());
        return mFragmentGenerator;
    }

    /**
     * FragmentHandler
     *
     * @return
     */
    public FragmentHandler getFragmentHandler() {
        // Re-wires the handler to a freshly bound generator each time, so the handler always uses
        // this fragment's child manager.
        mFragmentHandler.setFragmentGenerator(getFragmentGenerator());
        return mFragmentHandler;
    }

    public FragmentBundles getFragmentBundles() {
        return getFragmentHandler().getFragmentGenerator().getFragmentBundles();
    }

    public Bundle getArgumentBundle() {
        // Arguments are keyed by the runtime class's fully qualified name, e.g. a subclass
        // MyFragment in package a.b reads the entry "a.b.MyFragment".
        return getFragmentBundles().get(getClass().getName());
    }

    public NavigationLayout getNavigationLayout() {
        return mNavigationLayout;
    }

    public void setNavigationLayout(NavigationLayout mNavigationLayout) {
        this.mNavigationLayout = mNavigationLayout;
    }

    public BasicActivity getBasicActivity() {
        // Cast of getActivity(): a host that is not a BasicActivity throws ClassCastException, and
        // a detached fragment gets null.
        return (BasicActivity) getActivity();
    }

    public void showDialog(String message) {
        // The String overload passes two true flags to showHandleDialog, while the resource-id
        // overload uses its one-argument form.
        mLoadingDialogAsist.showHandleDialog(message, true, true);
    }

    public void showDialog(int resId) {
        mLoadingDialogAsist.showHandleDialog(getString(resId));
    }

    public void dismissHandleDialog() {
        mLoadingDialogAsist.dismissHandleDialog();
    }
}
