/*
 * Fills community feed rows from post data and wires up the portrait and praise taps. Each bind
 * sets the text fields, loads the portrait and the first media image, and picks the praise icon
 * from the UP flag. Tapping the portrait navigates to the author's user center. Tapping praise
 * with a stored user token posts a praise request, and a status-1 reply toggles the bound item's
 * count and flag before redrawing the list. Without a token, a dialog offers the login dialog
 * instead.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.QModelHelper;
import com.galvitra.quickmodel.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.dialog.DialogAction;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.dialog.Theme;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.UserCenterActivity;
import com.galvitra.yuehan.app.fragment.LoginDialog;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.PraiseData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.app.pojo.response.CommunityResult;
import com.galvitra.yuehan.utils.FriendlyDateUtils;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class CommunityListAdapter extends CommonAdapter<CommunityResult.Data> {

    private static final int TYPE = 0;
    /**
     * These private loader fields hide CommonAdapter's protected ones. initImageLoader in the
     * constructor sets them after the superclass has set its own.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;


    public CommunityListAdapter(Context context, List<CommunityResult.Data> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        initImageLoader();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        options = UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions();
    }

    @Override
    public void convert(ViewHolder holder, final CommunityResult.Data data, final int position) {

        holder.setText(R.id.tv_item_community_feature_city, data.getCName());
        // The level is shown with an LV. prefix, so level 2 reads LV.2.
        holder.setText(R.id.tv_item_community_feature_vip_level, "LV." + data.getLEVEL());
        // The creation time is read with the yyyy-MM-dd HH:mm:ss pattern and rendered as a
        // friendly relative date.
        holder.setText(R.id.tv_item_community_feature_time, new FriendlyDateUtils(data.getCreateTime(),
                "yyyy-MM-dd HH:mm:ss").toFriendlyDate());
        holder.setText(R.id.tv_item_community_feature_user_name, data.getName());
        holder.setText(R.id.tv_item_community_feature_text_content, data.getTitle());
        TextView tvComment = holder.getView(R.id.tv_item_community_feature_comment);
        // Appending an empty string passes a String to setText, so the count is not looked up as a
        // resource id.
        tvComment.setText( data.getComments() + "");
        tvComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_gray, 0, 0, 0);
        // getPage supplies the number inside the photo-count label, so 6 gives 共6张.
        holder.setText(R.id.tv_item_community_feature_photo_count, "共" + data.getPage() + "张");

        ImageView ivUserPic = holder.getView(R.id.iv_item_community_feature_user_pic);
        imageLoader.displayImage(data.getPortrait(), ivUserPic, options);
        // The listener is set on every bind because rows are reused. The final data captured here
        // ties the click to this row's current post.
        ivUserPic.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The author's id goes to UserCenterActivity under the extra key ID, and
                        // the screen slides in from right to left.
                        int userId = data.getUserID();
                        ActivityScenes scenes = QModelHelper.getActivityScenes(getmContext(),
                                UserCenterActivity.class);
                        scenes.putExtra("ID", userId);
                        scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, false);
                    }
                });
        ImageView ivPhoto = holder.getView(R.id.iv_item_community_feature_photo);
        String imgUrl = data.getMedia();
        // Only the first of several comma-separated media URLs is loaded, so "x.png,y.png" loads
        // x.png. Other strings, including an empty string or null, are handed to the loader as
        // they are.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains(",")) {
            String[] temps = imgUrl.split(",");
            List<String> urls = Arrays.asList(temps);
            imageLoader.displayImage(urls.get(0), ivPhoto, options);
        } else {
            imageLoader.displayImage(imgUrl, ivPhoto, options);
        }

        TextView tvPraise = holder.getView(R.id.tv_item_community_feature_like);
        // The praise view takes only its icon from the item: red for UP 1 and gray for any other
        // value. No count text is set on it in this adapter.
        if (data.getUP() == 1) {
            tvPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_red, 0, 0, 0);
        } else {
            tvPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_gray, 0, 0, 0);
        }
        tvPraise.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requests are sent only when the stored user token is non-empty.
                        if (!TextUtils.isEmpty(SharedPreferences.getInstance().obtainUserToken())) {
                            // Builds the POST body from 0 and the post id, wrapped in
                            // RequestEntity and serialized as a JSON object.
                            PraiseData praiseData = new PraiseData(0, data.getId());
                            RequestEntity entity = new RequestEntity(praiseData);
                            JsonVolleyHelper helper = new JsonVolleyHelper(getmContext());
                            helper.setUIDataListener(new UIDataListener() {
                                @Override
                                public void onDataChanged(JSONObject response) {
                                    BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                                    Basis basis = result.getBasis();
                                    // Any status other than 1 is ignored, as are errors reported
                                    // to onErrorHappened below.
                                    switch (basis.getStatus()) {
                                        case 1:
                                            // The item bound when the click happened is updated
                                            // directly. With count 5 and UP
                                            // 0 the row becomes 6 and UP 1, and the reverse gives
                                            // 4 and UP 0.
                                            int praise = data.getPraise();
                                            int up = data.getUP();
                                            if (up == 0) {
                                                data.setPraise(praise + 1);
                                                data.setUP(1);
                                            } else {
                                                data.setPraise(praise - 1);
                                                data.setUP(0);
                                            }
                                            notifyDataSetChanged();
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                @Override
                                public void onErrorHappened(int errorCode, String errorMsg) {

                                }
                            });
                            helper.sendPostRequest("https://api.app.example/147",
                                    PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
                        } else {
                            // Confirming the dialog casts the context to AppCompatActivity. An
                            // adapter built with another kind of context would throw
                            // ClassCastException here.
                            new MaterialDialog.Builder(getmContext())
                                    .content("请先登录")
                                    .theme(Theme.LIGHT)
                                    .positiveText("确定")
                                    .negativeText("取消")
                                    .onPositive(
                                            new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog,
                                                                    @NonNull DialogAction which) {
                                                    LoginDialog.show((AppCompatActivity) getmContext());
                                                }
                                            })
                                    .build().show();
                        }
                    }

                });
    }
}
