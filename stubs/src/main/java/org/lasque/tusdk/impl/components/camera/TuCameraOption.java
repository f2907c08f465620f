/*
 * Stand-in for TuSDK (a camera and photo-editing SDK with no Maven artifact): the camera settings, as given; fragment() builds the camera screen of the
 * chosen class (TuCameraFragment or a subclass with a no-argument constructor) with its layout.
 * The stand-in camera has no filters or ratios, so those settings are only kept.
 */
package org.lasque.tusdk.impl.components.camera;

import java.util.List;

public class TuCameraOption {

    private Class<?> mComponentClazz = TuCameraFragment.class;
    private int mRootViewLayoutId;
    private boolean mSaveToTemp;
    private boolean mSaveToAlbum;
    private boolean mEnableFilters;
    private int mGroupFilterCellWidthDP;
    private int mFilterBarHeightDP;
    private int mFilterTableCellLayoutId;
    private List<String> mFilterGroup;
    private boolean mAutoSelectGroupDefaultFilter;
    private int mRatioType;
    private boolean mEnableLongTouchCapture;

    public void setComponentClazz(Class<?> componentClazz) {
        mComponentClazz = componentClazz;
    }

    public void setRootViewLayoutId(int rootViewLayoutId) {
        mRootViewLayoutId = rootViewLayoutId;
    }

    public void setSaveToTemp(boolean saveToTemp) {
        mSaveToTemp = saveToTemp;
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
        mSaveToAlbum = saveToAlbum;
    }

    public void setEnableFilters(boolean enableFilters) {
        mEnableFilters = enableFilters;
    }

    public void setGroupFilterCellWidthDP(int widthDP) {
        mGroupFilterCellWidthDP = widthDP;
    }

    public void setFilterBarHeightDP(int heightDP) {
        mFilterBarHeightDP = heightDP;
    }

    public void setFilterTableCellLayoutId(int layoutId) {
        mFilterTableCellLayoutId = layoutId;
    }

    public void setFilterGroup(List<String> filterGroup) {
        mFilterGroup = filterGroup;
    }

    public void setAutoSelectGroupDefaultFilter(boolean autoSelect) {
        mAutoSelectGroupDefaultFilter = autoSelect;
    }

    public void setRatioType(int ratioType) {
        mRatioType = ratioType;
    }

    public void setEnableLongTouchCapture(boolean enable) {
        mEnableLongTouchCapture = enable;
    }

    public TuCameraFragment fragment() {
        TuCameraFragment fragment;
        try {
            fragment = (TuCameraFragment) mComponentClazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create camera fragment " + mComponentClazz, e);
        }
        fragment.setRootViewLayoutId(mRootViewLayoutId);
        return fragment;
    }
}
