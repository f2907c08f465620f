/*
 * Binds a followers list: portrait, name, age with a sex icon, remark and a follow button. For
 * users not yet followed, the button is clickable and calls follow. follow posts the user's ID,
 * and on a status of 1 sets isFocus to 1 and refreshes the list. The row then switches to the
 * followed label and its button is made non-clickable. Only following is offered; no unfollow
 * request is made from this adapter.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.IntValData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.app.pojo.response.FollowResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;

import java.util.List;

import org.json.JSONObject;

public class MyFansAdapter extends CommonAdapter<FollowResult.Data> {

    public MyFansAdapter(Context context, List<FollowResult.Data> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final FollowResult.Data item, final int position) {
        holder.setImageHttp(R.id.iv_fans_user_pic, item.getPortrait(), imageLoader, options);
        holder.setText(R.id.tv_fans_username, item.getName());

        TextView tvAge = holder.getView(R.id.tv_fans_age);
        // The "" prefix converts the int age to text instead of it being read as a resource ID.
        tvAge.setText("" + item.getAge());
        // A sex of 1 shows the male icon left of the age. Every other value shows the female icon.
        if (item.getSex() == 1) {
            tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
        } else {
            tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
        }
        holder.setText(R.id.tv_fansa_remark, item.getRemark());

        Button btnFollow = holder.getView(R.id.btn_fans_follow);
        // For a followed user, the trailing icon is cleared and the button is made non-clickable,
        // so taps do nothing.
        if (item.getIsFocus() == 1) {
            btnFollow.setText("已关注");
            btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            btnFollow.setClickable(false);
        } else {
            // Enabled and clickable are restored explicitly because a recycled row view may arrive
            // from a followed user with clicks turned off.
            btnFollow.setEnabled(true);
            btnFollow.setClickable(true);
            btnFollow.setText("关注");
            btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_follow_add, 0);
            // A new listener capturing this row's item and position replaces any earlier one on
            // each bind.
            btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    follow(item, position);
                }
            });
        }
    }

    private void follow(final FollowResult.Data item, final int position) {
        // The request body is just the user's ID, wrapped in IntValData and RequestEntity and
        // serialized as a JSON object.
        IntValData params = new IntValData(item.getUserId());
        RequestEntity entity = new RequestEntity(params);
        JsonVolleyHelper request = new JsonVolleyHelper(getmContext());
        request.sendPostRequest("http://api.sample-app.example/151", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                Basis basis = result.getBasis();
                // Status 0 is routed to onErrorHappened to toast the server message. Statuses
                // other than 0 and 1 are ignored.
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;

                    case 1:
                        ToastUtils.displayMidToast(getmContext(), "关注成功");
                        // Setting isFocus to 1 and calling notifyDataSetChanged re-runs convert,
                        // which moves the row into the followed, non-clickable state.
                        item.setIsFocus(1);
                        notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                ToastUtils.displayMidToast(getmContext(), errorMsg);
            }
        });
    }
}
