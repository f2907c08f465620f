/*
 * Backs a grid of square image thumbnails from a list of URLs capped at six entries. addIamge
 * changes the list and refreshes the view. getView reuses one holder per row, sizes each cell to a
 * quarter of the usable screen width, and loads the URL with the shared image loader.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.quickmodel.utils.ListUtils;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AddImageAdapter extends BaseAdapter {

    private static final int MAX_COUNT = 6;
    private List<String> urls;
    private Context context;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * A new URL goes in before the current last entry, so that entry stays at the end: ["a","z"]
     * plus "b" gives ["a","b","z"]. An empty list just receives the URL. At six or more entries,
     * index 5 is removed and the new URL is appended, which keeps a six-item list at six.
     */
    public void addIamge(String imageUrl) {
        if(ListUtils.isEmpty(urls)){
            urls.add(imageUrl);
        }else if(urls.size() >= MAX_COUNT){
            urls.remove(MAX_COUNT-1);
            urls.add(imageUrl);
        }else{
            List<String> temps = new ArrayList<>();
            for(int i = 0;i < urls.size();i ++){
                if(i == urls.size()-1){
                    temps.add(imageUrl);
                    temps.add(urls.get(i));
                }else{
                    temps.add(urls.get(i));
                }
            }
            urls.clear();
            urls.addAll(temps);
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty input is replaced by a new list. A non-empty list is kept by reference, so
     * addIamge changes the caller's list.
     */
    private void setDatas(List<String> urls) {
        if (!ListUtils.isEmpty(urls)) {
            this.urls = urls;
        } else {
            this.urls = new ArrayList<>();
        }
    }

    public AddImageAdapter(Context context, List<String> urls) {
        this.context = context;
        setDatas(urls);
        initImageLoader();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        options = UniversalImageLoaderHelper.getInstance()
                .initOptions();
    }

    @Override
    public int getCount() {
        return !ListUtils.isEmpty(urls) ? urls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_imageview, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This fits four cells per row, with 16-unit side margins and three 4-unit gaps. For
        // example, 1080 pixels with toPixel(16)=48 and toPixel(4)=12 gives (1080-96-36)/4 = 237.
        int height = (Dimens.getInstance().getScreenWidth() - Dimens.getInstance().toPixel(16) * 2 - Dimens.getInstance().toPixel(4) * 3)/4;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                height, height);
        holder.image.setLayoutParams(lp);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLoader.displayImage(urls.get(position), holder.image, options);
        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
    }
}
