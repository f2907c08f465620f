/*
 * Binds posts into CommonAdapter rows showing the title, HTML content, name, time, comment count
 * and an image grid. The delete button opens a confirmation dialog. On confirm, deletePosts sends
 * the post id in a POST request, and a success status removes the item from getDatas() and
 * refreshes the list. Tapping a grid image opens PhotoBrowserActivity with all of the post's image
 * URLs and the tapped index.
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

public class UserPostsAdapter extends CommonAdapter<CommunityResult.Data> {
    public UserPostsAdapter(Context context, List<CommunityResult.Data> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final CommunityResult.Data item, final int position) {
        holder.setText(R.id.tv_posts_title, item.getTitle());
        TextView tvContent = (TextView) holder.getView(R.id.tv_posts_content);
        tvContent.setText(Html.fromHtml(item.getContent()));
        holder.setText(R.id.tv_posts_username, item.getName());
        holder.setText(R.id.tv_posts_time, item.getCreateTime());
        RelativeLayout rlLayoutDel = (RelativeLayout) holder.getView(R.id.layout_delete);
        rlLayoutDel.setVisibility(View.GONE);
        TextView tvComment = (TextView) holder.getView(R.id.tv_posts_comment);
        tvComment.setText("" + item.getComments());
        tvComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_gray, 0, 0, 0);
        ImageButton btnDel = (ImageButton) holder.getView(R.id.btn_posts_delete);
        // item and position are final, so the dialog acts on the post that was bound to this row.
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog dialog = new MaterialDialog.Builder(getmContext())
                        .theme(Theme.LIGHT)
                        .content("确定要删除帖子吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The dialog is dismissed before the request is sent, so it closes
                                // whatever the outcome.
                                dialog.dismiss();
                                deletePosts(item, position);
                            }
                        })
                        .build();
                dialog.show();
            }
        });
        GridView gridview = (GridView) holder.getView(R.id.gridview_posts_pic);
        // urls is final so that the item click listener can capture it. Each bind builds a new
        // GridViewAdapter for this post.
        final List<String> urls = item.getUrls();
        GridViewAdapter gridAdapter = new GridViewAdapter(getmContext(), urls, R.layout.item_square_imageview);
        gridview.setAdapter(gridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getmContext(), PhotoBrowserActivity.class);
                intent.putExtra("position", position);
                // The URLs are copied into an ArrayList because the intent extra requires that
                // type.
                intent.putStringArrayListExtra("paths", new ArrayList<>(urls));
                getmContext().startActivity(intent);
            }
        });
    }

    /**
     * Posts the item's id to the delete endpoint. On success it removes that item from the list.
     */
    private void deletePosts(final CommunityResult.Data item, final int position) {
        LogUtils.i("CommunityResult.Data item. ID == " + item.getId());
        // The id is wrapped in IntValData and then RequestEntity, and serialized as a JSON object
        // to form the POST body.
        IntValData params = new IntValData(item.getId());
        RequestEntity entity = new RequestEntity(params);
        JsonVolleyHelper request = new JsonVolleyHelper(getmContext());
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                Basis basis = result.getBasis();
                // Status 0 passes the server message to onErrorHappened, and status 1 is success.
                // Any other status does nothing.
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        ToastUtils.displayMidToast(getmContext(), "删除成功");
                        // The item is removed by object rather than by index, so a position made
                        // stale by earlier deletions does no harm.
                        getDatas().remove(item);
                        notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                // A null message falls back to a generic failure text.
                ToastUtils.displayMidToast(getmContext(), errorMsg != null ? errorMsg : "删除失败");
            }
        });
        request.sendPostRequest("http://api.service.example/304", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }
}
