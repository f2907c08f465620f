/*
 * Shows the users the current user follows, each with portrait, name, signature, age and a sex
 * icon, and lets the user unfollow them after confirming in a dialog. Unfollowing posts the
 * followed user's id to the server as a JSON request. When the server answers with status 1, the
 * entry is removed from the adapter's list and the list redraws; otherwise a toast shows the
 * server or transport message. The item and position are captured on each bind, so every dialog
 * acts on the row it was opened from.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.dialog.DialogAction;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.dialog.Theme;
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

public class FollowAdapter extends CommonAdapter<FollowResult.Data> {
    public FollowAdapter(Context context, List<FollowResult.Data> mDatas, int
            itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }


    @Override
    public void convert(ViewHolder holder, final FollowResult.Data item, final int position) {
        // 头像
        holder.setImageHttp(R.id.iv_follow_user_pic, item.getPortrait(), imageLoader, options);
        // 用户名
        holder.setText(R.id.tv_follow_username, item.getName());
        // 个性签名
        holder.setText(R.id.tv_follow_remark, item.getRemark());
        // 年龄
        TextView tvAge = (TextView) holder.getView(R.id.tv_follow_age);
        // The age is joined with an empty string so that setText receives text. A sex of 1 shows
        // the male icon; any other value, 0 included, shows the female icon.
        tvAge.setText(item.getAge() + "");
        if (item.getSex() == 1) {
            tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
        } else {
            tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
        }
        // 取消关注按钮
        Button btnChat = (Button) holder.getView(R.id.btn_follow_chat);
        // This button starts the unfollow flow. Its listener is reset on each bind, so it captures
        // this row's item.
        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button reaches unfollow, and the dialog is dismissed before
                // the request is sent.
                MaterialDialog dialog = new MaterialDialog.Builder(getmContext())
                        .theme(Theme.LIGHT)
                        .content("确定要取消关注他/她吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {
                                dialog.dismiss();
                                unfollow(item, position);
                            }
                        }).build();
                dialog.show();
            }
        });
    }

    /**
     * 取消关注
     */
    private void unfollow(final FollowResult.Data item, final int position) {
        // 构造参数对象
        IntValData params = new IntValData(item.getUserId());
        // 构造请求实体
        RequestEntity entity = new RequestEntity(params);
        // 构造请求对象
        JsonVolleyHelper request = new JsonVolleyHelper(getmContext());
        // 请求成功的回调
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                // Status 0 passes the server message to onErrorHappened, 1 removes the item by
                // equality from the shared list and redraws, and any other status does nothing.
                BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                Basis basis = result.getBasis();
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        ToastUtils.displayMidToast(getmContext(), "已取消关注");
                        // 动态刷新
                        getDatas().remove(item);
                        notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                // No fallback text is supplied, so the toast shows whatever message arrives,
                // including the server's msg for status 0.
                ToastUtils.displayMidToast(getmContext(), errorMsg);
            }
        });
        // 发送请求
        request.sendPostRequest("http://api.sports-app.example/151",
                PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }
}
