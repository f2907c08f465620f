/*
 * Feeds a ViewPager with one cropped ImageView per image URL, loaded through the shared Universal
 * Image Loader instance. Pages are created on demand and removed when the pager discards them, and
 * each page's view also serves as its key object. Taps are forwarded with the page index to the
 * listener given to setOnPageItemClickListener, which has to be set before any page is tapped.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvitra.quickmodel.utils.ListUtils;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {
    private List<String> datas;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private OnPageItemClickListener listener;

    public void setOnPageItemClickListener(OnPageItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 刷新图片
     */
    public void dataChanged(List<String> datas) {
        setDatas(datas);
        // notifyDataSetChanged makes the pager query getCount again and rebuild its pages for the
        // new list.
        notifyDataSetChanged();
    }

    private void setDatas(List<String> datas) {

        // A null or empty list is replaced by a new empty list, so datas is never null after
        // construction.
        if (ListUtils.isEmpty(datas)) {
            this.datas = new ArrayList<>();
        } else {
            this.datas = datas;
        }
    }

    public ImageViewPagerAdapter(Context context, List<String> datas) {
        this.context = context;
        // The list is set before the image loader; both must be ready before the pager asks for
        // pages.
        setDatas(datas);
        initImageLoader();
    }

    private void initImageLoader() {
        // 得到ImageLoader的实例(使用的是单例模式)
        imageLoader = ImageLoader.getInstance();
        // 通过UniversalImageLoaderHelper获取DisplayImageOptions
        options = UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions();
    }

    @Override
    public int getCount() {
        return !ListUtils.isEmpty(datas) ? datas.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the ImageView itself as the
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, so it can be removed from the container directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView ivImage = new ImageView(context);
        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLoader.displayImage(datas.get(position), ivImage, options);
        container.addView(ivImage);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the page index captured when this page was created.
                listener.onPageItemclicked(v, position);
            }
        });
        return ivImage;
    }

    public interface OnPageItemClickListener {
        void onPageItemclicked(View v, int position);
    }
}
