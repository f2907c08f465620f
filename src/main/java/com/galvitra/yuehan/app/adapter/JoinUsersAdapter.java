/*
 * Fills each row of a user list with portrait, name, remark, age with a sex icon, and a button
 * whose label depends on the item's isFocus flag. Pressing the button opens a confirmation dialog.
 * On confirm, toggleFollow posts the user's ID, and on a success status it flips isFocus and calls
 * notifyDataSetChanged, so the next convert pass redraws the label. The item objects are shared
 * between the adapter's data and the callbacks, so the flag written in the response handler is
 * what convert reads next.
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
import com.galvitra.yuehan.app.pojo.response.AcJoinUsersResult;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;

import java.util.List;

import org.json.JSONObject;

public class JoinUsersAdapter extends CommonAdapter<AcJoinUsersResult.Data> {

    public JoinUsersAdapter(Context context,
                            List<AcJoinUsersResult.Data> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final AcJoinUsersResult.Data item, final int position) {
        holder.setImageHttp(R.id.iv_follow_user_pic, item.getPortrait(), imageLoader, options);
        holder.setText(R.id.tv_follow_username, item.getName());
        holder.setText(R.id.tv_follow_remark, item.getRemark());

        TextView tvAge = holder.getView(R.id.tv_follow_age);
        // Concatenating with "" turns the int age into a String, because setText with a bare int
        // would treat it as a string resource ID.
        tvAge.setText("" + item.getAge());
        // A sex of 1 puts the male icon at the left of the age. Any other value, including
        // unexpected codes, gets the female icon.
        if (item.getSex() == 1) {
            tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
        } else {
            tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
        }

        Button btnChat = holder.getView(R.id.btn_follow_chat);
        // When isFocus is 0, the follow label is shown with the item's focus count appended. Any
        // non-zero value shows the unfollow label.
        if (item.getIsFocus() == 0) {
            btnChat.setText("关注 " + item.getFocus());
        } else {
            btnChat.setText("取消关注");
        }


        // The listener is attached on every bind, so a recycled button acts on the item now shown
        // in that row.
        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog text is chosen from isFocus at click time, so it matches the state
                // after any earlier toggle.
                MaterialDialog dialog = new MaterialDialog.Builder(getmContext())
                        .theme(Theme.LIGHT)
                        .content(item.getIsFocus() == 0 ? "确定要关注他/她吗？" : "确定要取消关注他/她吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // The dialog is dismissed first, then the request is sent. The row
                                // is not updated until the server answers.
                                toggleFollow(item, position);
                            }
                        }).build();
                dialog.show();
            }
        });
    }


    /**
     * The same request body (only the user's ID) is sent whether following or unfollowing. The
     * client reads isFocus afterwards to decide which way to flip it. For example, with isFocus 1
     * and a status of 1, it shows the unfollowed toast, sets isFocus to 0, and the refreshed row
     * shows the follow label again.
     */
    private void toggleFollow(final AcJoinUsersResult.Data item, final int position) {
        IntValData params = new IntValData(item.getUserID());
        RequestEntity entity = new RequestEntity(params);
        JsonVolleyHelper request = new JsonVolleyHelper(getmContext());
        // The listener is registered before sendPostRequest, so the handler is in place when the
        // response arrives.
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                Basis basis = result.getBasis();
                // Only statuses 0 and 1 are handled. Any other status falls through the switch and
                // leaves the item and the list unchanged.
                switch (basis.getStatus()) {
                    case 0:
                        // A status of 0 goes through onErrorHappened, so the server's message is
                        // toasted the same way as a request error.
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;

                    case 1:
                       if(item.getIsFocus() == 1){
                           ToastUtils.displayMidToast(getmContext(), "已取消关注");
                           item.setIsFocus(0);
                           notifyDataSetChanged();
                       }else{
                           ToastUtils.displayMidToast(getmContext(), "已关注");
                           item.setIsFocus(1);
                           notifyDataSetChanged();
                       }


                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                ToastUtils.displayMidToast(getmContext(), errorMsg);
            }
        });
        request.sendPostRequest("http://api.sample-app.example/151", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }
}
