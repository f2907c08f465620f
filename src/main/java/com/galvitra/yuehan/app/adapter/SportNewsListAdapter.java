/*
 * Binds sport news items to rows with a title, a formatted creation date, an icon, an introduction
 * and a scan count. onLoadHolder gives the ViewHolder that caches these five views.
 * onLoadInflaterData skips a null item; otherwise it formats the time and writes each field,
 * clearing or hiding the views whose values are empty.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.SportNews;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.widget.view.QMImageView;

public class SportNewsListAdapter extends BasicListViewAdapter<SportNews> {

    public SportNewsListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public BasicViewHolder onLoadHolder() {
        return new ViewHolder();
    }

    @Override
    public void onLoadInflaterData(View convertView, BasicViewHolder holder, SportNews data, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // A null item leaves every view in the row untouched.
        if (data != null) {
            String title = data.getTitle();
            // The creation time string is parsed with Long.valueOf and formatted with the
            // yyyy-MM-dd HH:mm pattern through CommonUtils.dateFormat before any view is written.
            String date = CommonUtils.dateFormat("yyyy-MM-dd HH:mm", Long.valueOf(data.getCreateTime()));
            String icon = data.getIcon();
            String introduciton = data.getIntroduction();
            int scan = data.getScan();
            int praise = data.getPraise();



            // Each text or icon is applied only when non-empty; an empty title, icon or
            // introduction clears or hides its view so a recycled row shows nothing stale.
            if (!CommonUtils.isEmpty(title))
                viewHolder.mSnTitle.setText(title);
            else
                viewHolder.mSnTitle.setText("");

            // An empty date skips setText, so this view keeps whatever text it already had.
            if (!CommonUtils.isEmpty(date))
                viewHolder.mSnDate.setText(date);

            if (!CommonUtils.isEmpty(icon)) {
                viewHolder.mSnIcon.setVisibility(View.VISIBLE);
                viewHolder.mSnIcon.setFromURLImage(icon);
            } else {
                // INVISIBLE hides the icon but keeps its space, so the row layout does not shift
                // when an item has no icon.
                viewHolder.mSnIcon.setVisibility(View.INVISIBLE);
            }

            if (!CommonUtils.isEmpty(introduciton))
                viewHolder.mSnIntroduction.setText(introduciton);
            else
                viewHolder.mSnIntroduction.setText("");


            // Concatenating with "" turns the int count into text; passing the int directly to
            // setText would be taken as a string resource id.
            viewHolder.mSnScan.setText("" + scan);

        }
    }

    class ViewHolder extends BasicViewHolder {

        public TextView mSnTitle;
        public TextView mSnDate;
        public QMImageView mSnIcon;
        public TextView mSnIntroduction;
        public TextView mSnScan;

        @Override
        public void findViewById(View convertView) {
            mSnTitle = (TextView) convertView.findViewById(R.id.sn_title);
            mSnDate = (TextView) convertView.findViewById(R.id.sn_date);
            mSnIcon = (QMImageView) convertView.findViewById(R.id.sn_news_icon);
            mSnIntroduction = (TextView) convertView.findViewById(R.id.sn_introduction);
            mSnScan = (TextView) convertView.findViewById(R.id.sn_scan);
        }
    }
}
