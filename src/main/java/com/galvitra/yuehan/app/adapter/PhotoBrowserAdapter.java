package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the picture browser: one whole picture per page, from a network URL or a file:// path.
 */
public class PhotoBrowserAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mPaths;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public PhotoBrowserAdapter(Context context, List<String> paths) {
        mContext = context;
        mPaths = paths != null ? paths : new ArrayList<String>();
        mImageLoader = ImageLoader.getInstance();
        mOptions = UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions();
    }

    /**
     * Shows the new list (after a picture was deleted).
     */
    public void dataChanged(List<String> paths) {
        mPaths = paths != null ? paths : new ArrayList<String>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mImageLoader.displayImage(mPaths.get(position), imageView, mOptions);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt after a change, so a deleted picture does not stay on screen.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
