/*
 * Binds the comments on a post's detail screen and lets each one be praised. Each row shows the
 * commenter's portrait, the nickname, the raw creation time, the content and the praise count. A
 * tap on the praise label posts a request with TYPE and the comment id, and no login check is made
 * here. A status-1 reply toggles the comment's count and isPraise string, then redraws the list.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.PraiseData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.app.pojo.response.PostsInfoCommentResponse;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 帖子（T）详情适配器
 */
public class CommunityPostsInfoAdapter extends CommonAdapter<PostsInfoCommentResponse> {

    /**
     * Passed as the first PraiseData value in this adapter's praise request.
     */
    private static final int TYPE = 3;

    public CommunityPostsInfoAdapter(Context context, List<PostsInfoCommentResponse> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final PostsInfoCommentResponse item, final int position) {

        // imageLoader and options here are the protected fields set in CommonAdapter's
        // constructor, because this class declares none of its own.
        holder.setImageHttp(R.id.iv_item_posts_info_userpic, item.getPortrait(), imageLoader, options);
        holder.setText(R.id.tv_item_posts_info_username, item.getNickName());
        holder.setText(R.id.tv_item_posts_info_time, item.getCreateTime());
        holder.setText(R.id.tv_item_posts_info_content, item.getContent());

        TextView tvPraise = holder.getView(R.id.tv_item_posts_info_praise);
        tvPraise.setText(String.valueOf(item.getPraise()));
        tvPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_btn_praise_light, 0, 0, 0);
        tvPraise.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PraiseData praiseData = new PraiseData(TYPE, item.getId());
                        RequestEntity entity = new RequestEntity(praiseData);
                        JsonVolleyHelper helper = new JsonVolleyHelper(getmContext());
                        helper.setUIDataListener(new UIDataListener() {
                            @Override
                            public void onDataChanged(JSONObject response) {
                                BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                                Basis basis = result.getBasis();
                                switch (basis.getStatus()) {
                                    case 1:
                                        int praise = item.getPraise();
                                        // isPraise is a string: "0" means not praised and any
                                        // other integer counts as praised. For example, "1" with
                                        // count 7 becomes "0" and 6. A null or non-numeric value
                                        // throws NumberFormatException inside this callback.
                                        int up = Integer.parseInt(item.getIsPraise());
                                        if (up == 0) {
                                            // add praise
                                            item.setPraise(praise + 1);
                                            item.setIsPraise("1");
                                        } else { // cancel praise
                                            item.setPraise(praise - 1);
                                            item.setIsPraise("0");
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
                    }

                });

    }

}
