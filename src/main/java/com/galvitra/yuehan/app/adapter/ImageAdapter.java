/*
 * Shows a list of image URLs as tall, cropped pictures, each of which opens the photo browser at
 * the tapped picture. Every picture spans the row width and gets a height of four thirds of the
 * screen width minus two 20-unit paddings.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.PhotoBrowserActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用GridView适配器
 */
public class ImageAdapter extends CommonAdapter<String> {


    public ImageAdapter(Context context, final List<String> mDatas, int
            itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        // The list is also kept in this class so that the click handler can pass the whole list to
        // the browser.
        this.mDatas = mDatas;
    }

    // 每个item的宽度
    private int width =
            (Dimens.getInstance().getScreenWidth() - Dimens.getInstance().toPixel(40) - Dimens
                    .getInstance().toPixel(20)) / 3;
    private List<String> mDatas;

    @Override
    public void convert(ViewHolder holder, final String imgUrl, final int position) {
        // image view
        ImageView ivPic = (ImageView) holder.getView(R.id.iv_item_square_imageview);
        // 设置图片宽高
        int screenWidth = Dimens.getInstance().getScreenWidth();
        int paddingDimen = Dimens.getInstance().toPixel(20);
        int imageViewWidth = screenWidth - paddingDimen * 2;
        // Example: a screen width of 1080 and a padding of 60 give a width of 960 and a height of
        // 960 * 4 / 3 = 1280.
        int imageViewHeight = imageViewWidth * 4 / 3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, imageViewHeight);
        ivPic.setLayoutParams(lp);
        ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 设置图片
        imageLoader.displayImage(imgUrl, ivPic, options);
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here position is the row index captured at bind time, so the browser opens at
                // the tapped picture within a copy of the full list.
                Intent intent = new Intent(getmContext(), PhotoBrowserActivity.class);
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("paths", new ArrayList<String>(mDatas));
                getmContext().startActivity(intent);
            }
        });
    }

    /**
     * width is a third of the screen width after toPixel(40) and toPixel(20) are subtracted. It is
     * evaluated once, when the adapter is built, and convert does not use it.
     */
    public int getWidth() {
        return width;
    }
}
