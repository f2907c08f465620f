/*
 * Binds each MyRegistration item to one list row showing the user's sign-ups: title, sponsor name,
 * a status label, price, address, start date, sport icon and applicant count against the cap.
 * onLoadHolder supplies a ViewHolder whose findViewById caches the row's views. onLoadInflaterData
 * then fills those cached views from the item at a given position.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.MyRegistration;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.widget.view.QMImageView;

public class MyFootstepsAdapter extends BasicListViewAdapter<MyRegistration> {


    public MyFootstepsAdapter(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public BasicViewHolder onLoadHolder() {
        return new ViewHolder();
    }

    @Override
    public void onLoadInflaterData(View converView, BasicViewHolder basicViewHolder, MyRegistration data, int whichPosition) {
        ViewHolder viewHolder = (ViewHolder) basicViewHolder;
        viewHolder.mMacTitle.setText(data.getTitle());
        viewHolder.mMacSponsor.setText(data.getUserName());


        // Maps the sports status code to a label: 1 is registration open, 2 cancelled, 3 in
        // progress, 4 ended and 9 settled. Any other code blanks the label.
        switch (data.getSportsStatus()) {
            case 1:
                viewHolder.mMacStatus.setText("报名中");
                break;
            case 2:
                viewHolder.mMacStatus.setText("已取消");
                break;
            case 3:
                viewHolder.mMacStatus.setText("进行中");
                break;
            case 4:
                viewHolder.mMacStatus.setText("已结束");
                break;
            case 9:
                viewHolder.mMacStatus.setText("已结算");
                break;
            default:
                viewHolder.mMacStatus.setText("");
                break;
        }
        String price = String.valueOf(data.getPrice());
        String priceTxt = getContext().getString(R.string.yh_ac_price_txt, price);
        // The red span starts at index 1 and its length is the byte count of the price text. For a
        // price of 25 there are two bytes, so characters 1 to 2 of the formatted string are
        // coloured. That lines up with the price only when the resource puts exactly one character
        // before it.
        int priceStart = 1;
        int priceEnd = price.getBytes().length + 1;
        SpannableString string = new SpannableString(priceTxt);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.project_red));
        // 利用ForegroundColorSpan设置颜色
        string.setSpan(foregroundColorSpan, priceStart, priceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A price text of exactly "0", or an empty one, shows the free-of-charge string, and the
        // coloured span built above is then not used.
        viewHolder.mMacPrice.setText(price.equals("0") || CommonUtils.isEmpty(price) ? getContext().getString(R.string.yh_free_of_charge_txt) : string);
        viewHolder.mMacAddress.setText(data.getAddr());
        // The start time is converted to a Long and formatted as year-month-day, weekday and
        // 24-hour time.
        String date = CommonUtils.dateFormat("yyyy-MM-dd E HH:mm", Long.valueOf(data.getStartTime()));
        viewHolder.mMacDate.setText(date);
        viewHolder.mMacSportIcon.setFromURLImage(data.getSTIcon());
        int limit = data.getUserlimit();

        viewHolder.mMacApplyNumber.setText(String.valueOf(data.getApplyNum()));

        // A limit of 0 shows the none string. Any other limit is shown after the applicant count,
        // so a cap of 20 gives "/20".
        String eLimit = limit != 0 ? ("/" + String.valueOf(limit)) : getContext().getString(R.string.yh_order_none_txt);
        viewHolder.mMacLimit.setText(eLimit);

        // Distance is hidden on every row of this list.
        viewHolder.mMacDistance.setVisibility(View.GONE);
    }


    /**
     * Caches the row's views by id so each bind reuses them. Each cast must match the widget type
     * in the row layout, or the lookup throws ClassCastException.
     */
    public class ViewHolder extends BasicViewHolder {
        public QMImageView mMacSportIcon;
        public TextView mMacTitle;
        public TextView mMacSponsor;
        public TextView mMacStatus;
        public TextView mMacPrice;
        public TextView mMacAddress;
        public TextView mMacDate;
        public TextView mMacApplyNumber;
        public TextView mMacLimit;
        public TextView mMacDistance;

        @Override
        public void findViewById(View converView) {
            mMacTitle = (TextView) converView.findViewById(R.id.mac_title);
            mMacSponsor = (TextView) converView.findViewById(R.id.mac_sponsor);
            mMacStatus = (TextView) converView.findViewById(R.id.mac_status);
            mMacPrice = (TextView) converView.findViewById(R.id.mac_price);
            mMacAddress = (TextView) converView.findViewById(R.id.mac_address);
            mMacDate = (TextView) converView.findViewById(R.id.mac_date);
            mMacSportIcon = (QMImageView) converView.findViewById(R.id.mac_sport_icon);
            mMacApplyNumber = (TextView) converView.findViewById(R.id.mac_apply_number);
            mMacLimit = (TextView) converView.findViewById(R.id.mac_limit);
            mMacDistance = (TextView) converView.findViewById(R.id.mac_distance);
        }
    }
}
