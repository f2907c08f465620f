/*
 * Binds each post in a favourites list to a row that shows its title, HTML content, author, time,
 * comment count and a grid of photos, and lets the user delete the post after a confirmation
 * dialog. A confirmed delete posts the post's id to the server, wrapped in a request entity and
 * serialized to JSON. When the server answers with status 1, the item is removed from the list
 * shared with the base adapter and the list redraws; status 0 or a transport failure only shows a
 * toast. Tapping a photo opens the photo browser at that photo, with all of the post's URLs.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.dialog.DialogAction;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.dialog.Theme;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.PhotoBrowserActivity;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.IntValData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.app.pojo.response.CommunityResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FavorAdapter extends CommonAdapter<CommunityResult.Data> {

    public FavorAdapter(Context context, List<CommunityResult.Data> mDatas, int
            itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final CommunityResult.Data item, final int position) {
        // 设置标题
        holder.setText(R.id.tv_posts_title, item.getTitle());
        // 设置内容
        TextView tvContent = (TextView) holder.getView(R.id.tv_posts_content);
        // The content is parsed as HTML, so markup in the post body is rendered as styled text
        // instead of appearing as raw tags.
        tvContent.setText(Html.fromHtml(item.getContent()));
        // 设置用户名
        holder.setText(R.id.tv_posts_username, item.getName());
        // 设置时间
        holder.setText(R.id.tv_posts_time, item.getCreateTime());
        // 隐藏删除
        RelativeLayout rlDel = (RelativeLayout) holder.getView(R.id.layout_delete);
        // The delete area is set to GONE on every bind, so no row shows it, whatever state a
        // recycled view arrived with.
        rlDel.setVisibility(View.GONE);
        // 评论数
        TextView tvComment = (TextView) holder.getView(R.id.tv_posts_comment);
        // Appending an empty string turns the count into text before it reaches setText.
        tvComment.setText(item.getComments() + "");
        tvComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_gray, 0, 0, 0);
        // 删除按钮
        ImageButton btnDel = (ImageButton) holder.getView(R.id.btn_posts_delete);
        // The listener is replaced on each bind, so it captures the item and position of the row
        // now shown, not a row the view held earlier.
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button leads to deletePosts, and the dialog is dismissed
                // before the request starts; no callback is attached to the negative button.
                MaterialDialog dialog = new MaterialDialog.Builder(getmContext())
                        .theme(Theme.LIGHT)
                        .content("确定要删除帖子吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {
                                dialog.dismiss();
                                deletePosts(item, position);
                            }
                        }).build();
                dialog.show();
            }
        });
        // 照片
        GridView gridview = (GridView) holder.getView(R.id.gridview_posts_pic);
        // A new grid adapter is built on every bind from this post's URL list, so a recycled row
        // always shows the current post's photos.
        final List<String> urls = item.getUrls();
        final GridViewAdapter gridAdapter = new GridViewAdapter(getmContext(), urls, R.layout
                .item_square_imageview);
        gridview.setAdapter(gridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the tapped photo's index inside the grid and shadows the row
                // position; the URL list is copied into an ArrayList because
                // putStringArrayListExtra takes that type.
                Intent intent = new Intent(getmContext(), PhotoBrowserActivity.class);
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("paths", new ArrayList<String>(urls));
                getmContext().startActivity(intent);
            }
        });
    }

    /**
     * 删除帖子
     */
    private void deletePosts(final CommunityResult.Data item, final int position) {
        // The request body is the post id wrapped in IntValData and then RequestEntity and
        // serialized as a JSON object; the listener is attached before the request is sent.
        LogUtils.i("CommunityResult.Data item. ID == " + item.getId());
        // 构造参数对象
        IntValData params = new IntValData(item.getId());
        // 构造请求实体
        RequestEntity entity = new RequestEntity(params);
        // 构造请求对象
        JsonVolleyHelper request = new JsonVolleyHelper(getmContext());
        // 请求成功的回调
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                // The reply is parsed into BasisResult. Status 0 hands the server message to
                // onErrorHappened, 1 means success, and any other status falls through with no
                // feedback.
                BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                Basis basis = result.getBasis();
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        ToastUtils.displayMidToast(getmContext(), "删除成功");
                        // 动态刷新
                        getDatas().remove(item);
                        // The item was just removed by equality from the list shared with the base
                        // adapter; notifying makes the list redraw without the post, with no
                        // reload from the server.
                        notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                // A null message, such as one from a status-0 reply without a msg, falls back to a
                // generic failure text.
                ToastUtils.displayMidToast(getmContext(), errorMsg != null ? errorMsg : "删除失败");
            }
        });
        // 发送请求
        request.sendPostRequest("http://api.sports-app.example/304",
                PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }
}
