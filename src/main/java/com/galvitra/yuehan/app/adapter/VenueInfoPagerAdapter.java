/*
 * Pages through image URLs, one new ImageView per page, loaded through the shared ImageLoader with
 * common display options. An entry that contains commas shows only its first URL. dataChanged
 * swaps in the new list and then notifies the pager, so the count and pages are recomputed.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvitra.quickmodel.utils.ListUtils;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VenueInfoPagerAdapter extends PagerAdapter {

    private List<String> datas;

    private Context context;

    private ImageLoader imageLoader;

    private DisplayImageOptions options;

    public void dataChanged(List<String> datas) {
        setDatas(datas);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input becomes a new empty list, so getCount and get have a list to work on.
     * Otherwise the given list is kept, not copied.
     */
    private void setDatas(List<String> datas) {
        if (ListUtils.isEmpty(datas)) {
            this.datas = new ArrayList<>();
        } else {
            this.datas = datas;
        }
    }

    public VenueInfoPagerAdapter(Context context, List<String> datas) {
        this.context = context;
        setDatas(datas);
        initImageLoader();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        options = UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions();
    }

    @Override
    public int getCount() {
        return !ListUtils.isEmpty(datas) ? datas.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its ImageView, so the match is by identity.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned for this page.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView ivImage = new ImageView(context);
        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String imgUrl = datas.get(position);
        // For example, "a.jpg,b.jpg" loads only "a.jpg". An empty value or one without a comma is
        // passed to the loader unchanged.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains(",")) {
            String[] temps = imgUrl.split(",");
            List<String> urls = Arrays.asList(temps);
            imageLoader.displayImage(urls.get(0), ivImage, options);
        } else {
            imageLoader.displayImage(imgUrl, ivImage, options);
        }
        ViewGroup parent = (ViewGroup) ivImage.getParent();
        if (parent != null) {
            container.removeAllViews();
        } else {
            container.addView(ivImage);
        }
        // The returned view is the key that isViewFromObject and destroyItem later receive.
        return ivImage;
    }
}
