package com.galvitra.quickmodel.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvotro.quickmode.utils.common.LogUtils;

/**
 * Basic Fragment base class.
 * 创建Fragment<br>
 * 1.在getFragmentLayoutResource()方法中设置布局资源id
 * <p>
 * The type Basic fragment.
 */
public abstract class BasicFragment extends Fragment {

    /**
     * 没有找到ID数据
     */
    static final int NO_ID = 0;
    /**
     * 设置的布局ID数据
     */
    private int mID = NO_ID;
    /**
     * 布局填充器
     */
    private LayoutInflater mInflater = null;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.d("Fragment-onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("Fragment-onCreate");
    }


    /**
     * On create view.
     *
     * @param inflater           the inflater
     * @param container          the container
     * @param savedInstanceState the saved instance state
     * @return the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.d("Fragment-onCreateView");
        // The layout id is read on every view creation. A value of 0 or below fails fast with
        // IllegalArgumentException, so subclasses must return a real layout resource.
        mID = getFragmentLayoutResource();
        mInflater = inflater;
        if (mID <= NO_ID) {
            throw new IllegalArgumentException("'ID <= 0' is failed,should be in the getFragmentLayoutResource() method setting the layout of resources ID!");
        }
        View resourceView;
        // The view is inflated and handed to onCreateFragmentView before it is returned. Subclass
        // setup therefore runs before the fragment manager attaches the view.
        resourceView = inflateContentView(mInflater, container);
        onCreateFragmentView(resourceView, savedInstanceState);

        return resourceView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtils.d("Fragment-onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        LogUtils.d("Fragment-onResume");
        super.onResume();
    }

    /**
     * Get layout inflater layout inflater.
     *
     * @return the layout inflater
     */
    public LayoutInflater getLayoutInflater() {
        // This is null until onCreateView has run.
        return mInflater;
    }

    /**
     * Inflate content view.
     *
     * @param inflater  the inflater
     * @param container the container
     */
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        // Passing the container still gives the root its layout params.
        return inflater.inflate(mID, container, false);
    }

    /**
     * Get Fragment Layout Resource.
     *
     * @return the fragment layout resource
     */
    protected abstract int getFragmentLayoutResource();

    /**
     * On create fragment view.
     *
     * @param resourceView       the resource view
     * @param savedInstanceState the saved instance state
     */
    public abstract void onCreateFragmentView(View resourceView, Bundle savedInstanceState);

}
