/*
 * Binds a list made of one header row followed by one row per BBS post. Each post row shows the
 * title, the HTML content, the author name with a gender icon, the comment count, the time and a
 * grid of images. Position 0 is always the header, so list position p maps to index p-1 in datas.
 * The list passed in is kept rather than copied, so refreshDataList and loadDataList change the
 * caller's list as well. Each post's media string is split on commas into URLs for an inner
 * GridAdapter, whose thumbnails open PhotoBrowserActivity at the tapped index.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitra.quickmodel.utils.ListUtils;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.PhotoBrowserActivity;
import com.galvitra.yuehan.app.pojo.response.UserCenterInfoResult;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserCenterAdapter extends BaseAdapter {

    private Context context;

    private List<UserCenterInfoResult.BBS> datas;

    private ImageLoader imageLoader;

    private DisplayImageOptions options;

    private static final int TYPE_HEADER = 0;

    private static final int TYPE_CONTENT = 1;


    public UserCenterAdapter(Context context, List<UserCenterInfoResult.BBS> datas) {
        this.context = context;
        // A null or empty list is replaced by a new ArrayList, so later clear and add calls always
        // have a list to work on.
        if (!ListUtils.isEmpty(datas)) {
            this.datas = datas;
        } else {
            this.datas = new ArrayList<>();
        }
        initImageLoader();
    }

    /**
     * Only a non-empty list replaces the current contents; null or empty input leaves the rows as
     * they were. The adapter is not notified here, so the caller must call notifyDataSetChanged.
     */
    public void refreshDataList(List<UserCenterInfoResult.BBS> datas) {
        if (!ListUtils.isEmpty(datas)) {
            this.datas.clear();
            this.datas.addAll(datas);
        }
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        options = UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions();
    }

    /**
     * Appends every given item after the existing ones. The argument must not be null, because
     * size() is called on it without a check.
     */
    public void loadDataList(List<UserCenterInfoResult.BBS> datas) {
        for (int i = 0; i < datas.size(); i++) {
            UserCenterInfoResult.BBS item = datas.get(i);
            this.datas.add(item);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, header and post, are reported only when there is data; an empty list
        // falls back to the base count, which matches the getCount of 0.
        return !ListUtils.isEmpty(datas) ? 2 : super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_CONTENT;
    }

    @Override
    public int getCount() {
        // One extra row is added for the header, so 3 posts give a count of 4. With no posts, not
        // even the header is shown.
        return !ListUtils.isEmpty(datas) ? datas.size() + 1 : 0;
    }

    @Override
    public UserCenterInfoResult.BBS getItem(int position) {
        // The header has no post and gets a new empty BBS. Other positions shift back by one, so
        // position 1 returns datas.get(0).
        return position == 0 ? new UserCenterInfoResult.BBS() : datas.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Each call builds a new holder with a freshly inflated layout. Header rows are only
        // inflated, while post rows are also filled in by convert.
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                holder = getTitleViewHolder(position, convertView, parent);
                break;
            case TYPE_CONTENT:
                holder = getContentViewHolder(position, convertView, parent);
                convert(holder, getItem(position), position);
                break;
        }
        return holder.getConvertView();
    }

    private void convert(ViewHolder holder, UserCenterInfoResult.BBS item, int position) {
        holder.setText(R.id.tv_item_user_center_content_title, item.getTitle());
        TextView tvContent = (TextView) holder.getView(R.id.tv_item_user_center_content_content);
        // The content is HTML and is rendered as styled text rather than shown raw.
        tvContent.setText(Html.fromHtml(item.getContent()));
        TextView tvUsername = (TextView) holder.getView(R.id.tv_item_user_center_content_username);
        tvUsername.setText(item.getName());
        // A sex of 1 puts the male icon to the right of the name; any other value shows the female
        // icon.
        if (item.getSex() == 1) {
            tvUsername.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_male, 0);
        } else {
            tvUsername.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_female, 0);
        }
        TextView tvComment = (TextView) holder.getView(R.id.tv_item_user_center_content_comment);
        // Concatenating with an empty string turns the comment count into text.
        tvComment.setText("" + item.getComments());
        tvComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_gray, 0, 0, 0);
        holder.setText(R.id.tv_item_user_center_content_time, item.getCreateTime());
        holder.setText(R.id.tv_item_user_center_content_username, item.getName());
        GridView gridView = (GridView) holder.getView(R.id.gridview_user_center);
        List<String> urls = new ArrayList<>();
        // The media field holds comma-separated URLs, so "a.jpg,b.jpg" gives two grid cells and a
        // value without a comma gives one. When media is empty, no new grid adapter is set.
        if (!TextUtils.isEmpty(item.getMedia())) {
            if (item.getMedia().contains(",")) {
                String[] temps = item.getMedia().split(",");
                urls = Arrays.asList(temps);
                GridAdapter gridAdapter = new GridAdapter(urls);
                gridView.setAdapter(gridAdapter);
            } else {
                urls.add(item.getMedia());
                GridAdapter gridAdapter = new GridAdapter(urls);
                gridView.setAdapter(gridAdapter);
            }
        }
    }


    private ViewHolder getTitleViewHolder(int position, View convertView, ViewGroup parent) {
        return new ViewHolder(context, parent, R.layout.item_user_content_header, position);
    }

    private ViewHolder getContentViewHolder(int position, View convertView, ViewGroup parent) {
        return new ViewHolder(context, parent, R.layout.item_user_center_content, position);
    }

    /**
     * Shows one square image per URL; tapping an image opens the photo browser at that index with
     * the whole URL list.
     */
    private class GridAdapter extends BaseAdapter {
        private List<String> urls;

        public GridAdapter(List<String> urls) {
            if (!ListUtils.isEmpty(urls)) {
                this.urls = urls;
            } else {
                this.urls = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            return !ListUtils.isEmpty(urls) ? urls.size() : 0;
        }

        @Override
        public String getItem(int position) {
            return urls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated only when nothing is recycled; a recycled cell gets its
            // holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_square_imageview, parent, false);
                holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_item_square_imageview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Uses the outer adapter's shared loader and display options.
            imageLoader.displayImage(getItem(position), holder.ivPic, options);
            // A new listener is set on every bind so that it captures the position currently
            // shown.
            holder.ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoBrowserActivity.class);
                    intent.putExtra("position", position);
                    // The URLs are copied into an ArrayList because putStringArrayListExtra takes
                    // that type, and urls may be a fixed-size list from Arrays.asList.
                    intent.putStringArrayListExtra("paths", new ArrayList<>(urls));
                    context.startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Inside GridAdapter this nested class takes precedence over the package-level ViewHolder;
         * it holds only the image view.
         */
        public class ViewHolder {
            ImageView ivPic;
        }
    }
}
