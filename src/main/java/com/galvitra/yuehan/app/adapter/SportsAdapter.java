/*
 * Binds sport posts to list rows via CommonAdapter. Each row shows a cover image, the post title
 * in the time slot, and a praise count with a toggle. The cover is the first URL of a
 * comma-separated image list. Tapping the count posts a praise request; when the server reports
 * success, the adapter flips the item's praise flag and count in place and redraws. Any other
 * outcome leaves the row as it is.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.PraiseData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.app.pojo.response.CommonSport;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SportsAdapter extends CommonAdapter<CommonSport> {
    private static final int TYPE = 1;

    public SportsAdapter(Context mContext, List<CommonSport> mDatas, int itemLayoutId) {
        super(mContext, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final CommonSport data, final int position) {
        ImageView ivImage = holder.getView(R.id.iv_item_activity);
        String imgUrl = data.getImages();
        // images may hold several comma-separated URLs, and only the first is shown: "a.jpg,b.jpg"
        // loads "a.jpg". Without a comma the whole string, even if empty or null, is passed to the
        // loader.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains(",")) {
            String[] temps = imgUrl.split(",");
            List<String> urls = Arrays.asList(temps);
            imageLoader.displayImage(urls.get(0), ivImage, options);
        } else
            imageLoader.displayImage(imgUrl, ivImage, options);
        TextView tvTitle = holder.getView(R.id.tv_item_activity_title);
        // The shared layout's title and address views are hidden, and the post title is shown in
        // the time view instead.
        tvTitle.setVisibility(View.GONE);
        TextView tvAddress = holder.getView(R.id.tv_item_activity_address);
        tvAddress.setVisibility(View.GONE);
        TextView tvTime = holder.getView(R.id.tv_item_activity_time);
        tvTime.setText(data.getTitle());
        TextView tvLike = holder.getView(R.id.tv_item_activity_like);
        tvLike.setText("" + data.getPraise());
        // isPraise is an int here: 1 shows the red icon and any other value the gray one.
        if (data.getIsPraise() == 1) {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_red, 0, 0, 0);
        } else
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_gray, 0, 0, 0);

        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The response handler updates the post object captured at bind time.
                PraiseData praiseData = new PraiseData(1, data.getId());
                RequestEntity<PraiseData> entity = new RequestEntity<PraiseData>(praiseData);
                JsonVolleyHelper helper = new JsonVolleyHelper(getmContext());
                helper.setUIDataListener(new UIDataListener() {
                    @Override
                    public void onDataChanged(JSONObject response) {
                        BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                        Basis basis = result.getBasis();
                        // Only status 1 is handled. Other statuses fall through, and
                        // onErrorHappened below is empty, so a failed tap gives no feedback.
                        switch (basis.getStatus()) {
                            case 1://成功
                                int praise = data.getPraise();
                                int up = data.getIsPraise();
                                // The toggle follows the local flag. With flag 0, praise 4 becomes
                                // 5 and the flag 1; any other flag decrements, so 5 and 1 become 4
                                // and 0.
                                if (up == 0) {
                                    data.setPraise(praise + 1);
                                    data.setIsPraise(1);
                                } else {
                                    data.setPraise(praise - 1);
                                    data.setIsPraise(0);
                                }
                                // Redraws so the row re-reads the changed count and icon from the
                                // same CommonSport object.
                                notifyDataSetChanged();
                                break;
                        }
                    }

                    @Override
                    public void onErrorHappened(int errorCode, String errorMessage) {
                    }
                });
                helper.sendPostRequest("http://api.sports-app.example/147", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
            }
        });
    }

}
