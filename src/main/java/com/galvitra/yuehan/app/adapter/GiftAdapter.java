/*
 * Lists gifts that can be presented, each with an icon, a name, a price in sweat beans, a quantity
 * with plus and minus buttons, and a present action. The quantity is stored in each gift item and
 * kept between 1 and the most the user's bean balance affords. The beans must be set through the
 * five-argument constructor or dataChanged before rows render. Presenting posts the target id,
 * gift id and quantity to the server; on status 1 the hosting GiftActivity gets RESULT_OK and
 * finishes, otherwise a toast shows the error.
 */
package com.galvitra.yuehan.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.GiftActivity;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.PresentGiftData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.app.pojo.response.GiftResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;

import java.util.List;

import org.json.JSONObject;

public class GiftAdapter extends CommonAdapter<GiftResult.Data> {
    /**
     * 汗豆数列表
     */
    private GiftResult.SweatBeans beans;
    /**
     * 赠送对象ID
     */
    private int postId;

    /**
     * This constructor leaves beans null and postId 0, so dataChanged has to supply beans before
     * convert runs.
     */
    public GiftAdapter(Context context, List<GiftResult.Data> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    public GiftAdapter(Context context, List<GiftResult.Data> mDatas, int itemLayouId,
                       GiftResult.SweatBeans beans, int postId) {
        super(context, mDatas, itemLayouId);
        this.beans = beans;
        this.postId = postId;
    }

    /**
     * The beans are stored before the refresh, so the redrawn rows compute their maximum quantity
     * from the new balance.
     */
    public void dataChanged(List<GiftResult.Data> mDatas, GiftResult.SweatBeans beans) {
        this.beans = beans;
        refreshDatas(mDatas);
    }

    @Override
    public void convert(ViewHolder holder, final GiftResult.Data item, int position) {
        holder.setImageHttp(R.id.iv_gift_pic, item.getIcon(), imageLoader, options);
        holder.setText(R.id.tv_gift_name, item.getName());
        holder.setText(R.id.tv_gift_price, "汗豆：" + item.getSweatBeans());
        TextView tvPresent = (TextView) holder.getView(R.id.tv_gift_present);
        tvPresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read when the user taps, so it includes any earlier presses of plus
                // or minus.
                presentGift(item.getId(), item.getCount());
            }
        });
        holder.setText(R.id.tv_gift_count, item.getCount() + "");
        // 可能的最大购买量
        final int maxCount = beans.getSweatBeans() / item.getSweatBeans();
        // 加号按钮
        ImageButton btnAdd = (ImageButton) holder.getView(R.id.btn_gift_add);
        // maxCount is the balance divided by the unit price in integer arithmetic; for example,
        // 100 beans and a price of 30 allow 3. Once the count reaches maxCount, plus only shows
        // the not-enough-beans toast.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getCount() < maxCount) {
                    item.setCount(item.getCount() + 1);
                    // Redrawing all rows refreshes the count text, which convert reads from the
                    // item on each bind.
                    notifyDataSetChanged();
                } else {
                    ToastUtils.displayMidToast(getmContext(), "汗豆不足");
                }
            }
        });
        // 减号按钮
        ImageButton btnMinus = (ImageButton) holder.getView(R.id.btn_gift_minus);
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never goes below 1; at 1, minus does nothing.
                if (item.getCount() > 1) {
                    item.setCount(item.getCount() - 1);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 赠送礼物
     */
    private void presentGift(int giftId, int count) {
        // 构造参数对象
        PresentGiftData params = new PresentGiftData(postId, giftId, count);
        // 构造请求实体
        RequestEntity entity = new RequestEntity(params);
        // 构造请求对象
        JsonVolleyHelper request = new JsonVolleyHelper(getmContext());
        // 请求成功的回调
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                // Status 0 passes the server message to onErrorHappened, 1 reports success and
                // closes the screen, and any other status is ignored.
                BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                Basis basis = result.getBasis();
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        // The context is cast to GiftActivity, so this adapter must be created
                        // with that activity. RESULT_OK is set before finish so that the caller
                        // receives it.
                        ToastUtils.displayMidToast(getmContext(), "赠送成功");
                        // 返回
                        (((GiftActivity) getmContext())).setResult(Activity.RESULT_OK);
                        ((GiftActivity) getmContext()).finish();
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                ToastUtils.displayMidToast(getmContext(), errorMsg);
            }
        });
        // 发送请求
        request.sendPostRequest("http://api.sports-app.example/307",
                PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }
}
