/*
 * Renders a ranking of users with CommonAdapter. Each row shows avatar, name, remark, follow
 * count, and age with a sex icon. The first three list positions get crown images instead of a
 * number, and later rows show the item's sort value as a two-digit rank. The number and crown
 * views have their visibility set on every bind, so a recycled row never keeps the other state.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.TopPeopleResult;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TopPeopleAdapter extends CommonAdapter<TopPeopleResult.Data> {

    /**
     * These private fields hide the base class's imageLoader and options of the same name, so
     * convert uses the instances set in initImageLoader.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public TopPeopleAdapter(Context context, List<TopPeopleResult.Data> data, int layoutId) {
        super(context, data, layoutId);
        initImageLoader();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        options = UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions();
    }

    @Override
    public void convert(ViewHolder holder, TopPeopleResult.Data item, int position) {

        TextView tvIndex = holder.getView(R.id.tv_top_people_index);
        holder.setImageHttp(R.id.iv_top_people_user_pic, item.getPortrait(), imageLoader, options);
        // The follow count is shown after a fixed label prefix.
        holder.setText(R.id.tv_top_people_follow_count, "关注数：" + item.getFocus());
        holder.setText(R.id.tv_top_people_remark, item.getRemark());
        holder.setText(R.id.tv_top_people_username, item.getName());

        ImageView ivIndex = holder.getView(R.id.iv_top_people_index);

        // Crowns follow list position, not getSort, so they mark whichever three items come first
        // in the data.
        if (position == 0) {
            tvIndex.setVisibility(View.GONE);
            ivIndex.setVisibility(View.VISIBLE);
            ivIndex.setBackgroundResource(R.drawable.ic_gold_crown);
        } else if (position == 1) {
            tvIndex.setVisibility(View.GONE);
            ivIndex.setVisibility(View.VISIBLE);
            ivIndex.setBackgroundResource(R.drawable.ic_silver_crown);
        } else if (position == 2) {
            tvIndex.setVisibility(View.GONE);
            ivIndex.setVisibility(View.VISIBLE);
            ivIndex.setBackgroundResource(R.drawable.ic_copper_crown);
        } else {
            tvIndex.setVisibility(View.VISIBLE);
            ivIndex.setVisibility(View.GONE);
            // Sort values below 10 get a leading zero: 7 shows "07" and 12 shows "12".
            if (item.getSort() < 10)
                tvIndex.setText("0" + item.getSort());
            else
                tvIndex.setText("" + item.getSort());
        }

        TextView tvAge = holder.getView(R.id.tv_top_people_age);
        tvAge.setText("" + item.getAge());

        // Sex 1 selects the male icon; any other value gets the female one.
        if (item.getSex() == 1) {
            tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
        } else
            tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);

    }
}
