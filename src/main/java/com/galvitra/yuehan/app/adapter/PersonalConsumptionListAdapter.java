/*
 * Renders personal transaction records. Each row shows a type label, either the team name or the
 * activity name, the paid amount and the remaining balance (each colored by its sign), and the
 * payment time. onLoadHolder gives a ViewHolder that caches six text views. onLoadInflaterData
 * switches on the expense-type code, builds two SpannableStrings and colors only the numeric part
 * of each.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.PersonalConsumptions;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;

public class PersonalConsumptionListAdapter extends BasicListViewAdapter<PersonalConsumptions> {

    public PersonalConsumptionListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public BasicViewHolder onLoadHolder() {
        return new ViewHolder();
    }

    @Override
    public void onLoadInflaterData(View convertView, BasicViewHolder holder, PersonalConsumptions data, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        String expenseType = data.getExpenseType();

        // "1" shows a group recharge label with the team name and hides the activity line, and "2"
        // does the reverse for an activity expense. Any other code leaves the type text and both
        // name lines as they were on the reused row.
        switch (expenseType) {
            case "1":
                viewHolder.mPersonalType.setText("群组充值");
                viewHolder.mPersonalTeamName.setText("群组名:" + data.getTeamName());
                viewHolder.mPersonalTeamName.setVisibility(View.VISIBLE);
                viewHolder.mPersonalActiveName.setVisibility(View.GONE);
                break;

            case "2":
                viewHolder.mPersonalType.setText("活动消费");
                viewHolder.mPersonalActiveName.setText("活动名:" + data.getActiveName());
                viewHolder.mPersonalActiveName.setVisibility(View.VISIBLE);
                viewHolder.mPersonalTeamName.setVisibility(View.GONE);
                break;
        }

        // Both numbers are turned into text before the span offsets are computed, because the
        // offsets depend on the printed length, including any minus sign.
        String pay = String.valueOf(data.getPay());
        String balance = String.valueOf(data.getBalance());

        String payStr = "交易金额:";
        String balanceStr = "余额:";

        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.green_grass));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.dream_red));


        // The colored range starts right after the label and ends after the number, leaving the
        // trailing 元 uncolored. For example, the five-character label 交易金额: with a pay of "-20.0"
        // gives a span from 5 to 10.
        int payStart = payStr.length();
        int balanceStart = balanceStr.length();

        int payEnd = payStart + pay.length();
        int balanceEnd = balanceStart + balance.length();

        SpannableString paySpannableStr = new SpannableString(payStr + pay + "元");
        SpannableString balanceSpannableStr = new SpannableString(balanceStr + balance + "元");

        // A value starting with a minus sign is colored green and any other value red. The balance
        // below follows the same rule.
        if (pay.startsWith("-")) {
            paySpannableStr.setSpan(greenSpan,payStart,payEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            paySpannableStr.setSpan(redSpan,payStart,payEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        viewHolder.mPersonalPay.setText(paySpannableStr);

        if (balance.startsWith("-")) {
            balanceSpannableStr.setSpan(greenSpan,balanceStart,balanceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            balanceSpannableStr.setSpan(redSpan,balanceStart,balanceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        viewHolder.mPersonalBalance.setText(balanceSpannableStr);
        viewHolder.mPersonalDate.setText(data.getPayTime());
    }

    static class ViewHolder extends BasicViewHolder {
        private TextView mPersonalType;
        private TextView mPersonalPay;
        private TextView mPersonalBalance;
        private TextView mPersonalTeamName;
        private TextView mPersonalActiveName;
        private TextView mPersonalDate;

        @Override
        public void findViewById(View convertView) {
            mPersonalType = (TextView) convertView.findViewById(R.id.personal_type);
            mPersonalPay = (TextView) convertView.findViewById(R.id.personal_pay);
            mPersonalBalance = (TextView) convertView.findViewById(R.id.personal_balance);
            mPersonalTeamName = (TextView) convertView.findViewById(R.id.personal_team_name);
            mPersonalActiveName = (TextView) convertView.findViewById(R.id.personal_active_name);
            mPersonalDate = (TextView) convertView.findViewById(R.id.personal_date);
        }
    }
}
