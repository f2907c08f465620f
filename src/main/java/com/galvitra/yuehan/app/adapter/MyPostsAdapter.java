/*
 * Binds the user's posts: title, HTML content, author, time, comment count, a delete button, and a
 * grid of the post's images. Delete asks for confirmation, then deletePosts posts the post ID. On
 * a status of 1, it removes the item from the adapter's own list and refreshes. Tapping an image
 * opens PhotoBrowserActivity with the tapped index and the post's full URL list, so the browser
 * can page through all of them.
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

public class MyPostsAdapter extends CommonAdapter<CommunityResult.Data> {

    public MyPostsAdapter(Context context, List<CommunityResult.Data> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final CommunityResult.Data item, final int position) {
        holder.setText(R.id.tv_posts_title, item.getTitle());

        TextView tvContent = holder.getView(R.id.tv_posts_content);
        // Html.fromHtml renders markup in the content as styled text instead of showing raw tags.
        tvContent.setText(Html.fromHtml(item.getContent()));

        holder.setText(R.id.tv_posts_username, item.getName());
        holder.setText(R.id.tv_posts_time, item.getCreateTime());

        TextView tvComment = holder.getView(R.id.tv_posts_comment);
        // The comment count is turned into a String with "" so setText does not treat it as a
        // resource ID. A gray comment icon is placed to its left.
        tvComment.setText("" + item.getComments());
        tvComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_gray, 0, 0, 0);

        ImageButton btnDel = holder.getView(R.id.btn_posts_delete);
        // Deletion goes through a confirmation dialog. Only the positive button triggers the
        // request.
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialDialog dialog = new MaterialDialog.Builder(getmContext())
                        .theme(Theme.LIGHT)
                        .content("确定要删除帖子吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // item and position are the final values captured for this row, so
                                // the dialog deletes the post it was opened from.
                                deletePosts(item, position);
                            }
                        }).build();
                dialog.show();
            }
        });

        //========================GridView===============================
        GridView gridview = holder.getView(R.id.gridview_posts_pic);
        // urls is final so the grid's click listener can use it. Each bind builds a fresh
        // GridViewAdapter for this row's images.
        final List<String> urls = item.getUrls();
        GridViewAdapter gridAdapter = new GridViewAdapter(getmContext(), urls, R.layout.item_square_imageview);
        gridview.setAdapter(gridAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 传值到大图界面，并跳转
                Intent intent = new Intent(getmContext(), PhotoBrowserActivity.class);
                // This position is the grid cell index, which shadows the row position. For
                // example, tapping the third image passes 2.
                intent.putExtra("position", position);
                // The list is copied into an ArrayList because putStringArrayListExtra only
                // accepts that type, while getUrls returns a List.
                intent.putStringArrayListExtra("paths", new ArrayList<String>(urls));
                getmContext().startActivity(intent);
            }
        });
    }


    private void deletePosts(final CommunityResult.Data item, final int position) {
        LogUtils.i("CommunityResult.Data item. ID == " + item.getId());
        // The post's own ID is the only value sent in the delete request.
        IntValData params = new IntValData(item.getId());
        RequestEntity entity = new RequestEntity(params);
        JsonVolleyHelper request = new JsonVolleyHelper(getmContext());
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                Basis basis = result.getBasis();
                // Status 0 shows the server message through onErrorHappened. Statuses other than 0
                // and 1 leave the list unchanged.
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;

                    case 1:
                        ToastUtils.displayMidToast(getmContext(), "删除成功");
                        // The item is removed by object rather than by the captured index, so the
                        // result does not depend on where the row now sits.
                        getDatas().remove(item);
                        notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                ToastUtils.displayMidToast(getmContext(), errorMsg);

            }
        });
        request.sendPostRequest("http://api.sample-app.example/304", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));

    }
}
