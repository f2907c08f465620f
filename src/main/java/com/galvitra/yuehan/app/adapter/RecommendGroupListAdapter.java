/*
 * Binds recommended groups to list rows. The ViewHolder caches a logo image and five text views.
 * onLoadInflaterData loads the logo from its URL and writes the project, the name and the three
 * member counts into those views, with no click handling.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.RecommendGroups;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.widget.view.QMImageView;

public class RecommendGroupListAdapter extends BasicListViewAdapter<RecommendGroups> {

    public RecommendGroupListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public BasicViewHolder onLoadHolder() {
        return new ViewHolder();
    }

    @Override
    public void onLoadInflaterData(View convertView, BasicViewHolder holder, RecommendGroups data, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.mLgLogo.setFromURLImage(data.getLogo());
        viewHolder.mLgProject.setText(data.getProject());
        viewHolder.mLgName.setText(data.getName());
        // The friend, boy and girl counts are passed through String.valueOf because an int given
        // to setText would be read as a string resource id.
        viewHolder.mLgTotalNumber.setText(String.valueOf(data.getFriends()));
        viewHolder.mLgMale.setText(String.valueOf(data.getBoys()));
        viewHolder.mLgFemale.setText(String.valueOf(data.getGirls()));
    }

    class ViewHolder extends BasicViewHolder {

        public QMImageView mLgLogo;
        public TextView mLgProject;
        public TextView mLgName;
        public TextView mLgTotalNumber;
        public TextView mLgMale;
        public TextView mLgFemale;

        @Override
        public void findViewById(View convertView) {
            // The male and female counts come from the lg_male_num and lg_female_num ids, whose
            // names differ from their field names, unlike the other fields.
            mLgLogo = (QMImageView) convertView.findViewById(R.id.lg_logo);
            mLgProject = (TextView) convertView.findViewById(R.id.lg_project);
            mLgName = (TextView) convertView.findViewById(R.id.lg_name);
            mLgTotalNumber = (TextView) convertView.findViewById(R.id.lg_total_number);
            mLgMale = (TextView) convertView.findViewById(R.id.lg_male_num);
            mLgFemale = (TextView) convertView.findViewById(R.id.lg_female_num);
        }
    }
}
