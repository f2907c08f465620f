/*
 * Shows each picture URL as a square thumbnail in a three-column grid. Each cell's width is
 * computed once per adapter from the screen width.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.yuehan.R;

import java.util.List;

/**
 * Square thumbnails of a post's pictures in a three-column grid; the grid's own item listener
 * opens the picture browser.
 */
public class GridViewAdapter extends CommonAdapter<String> {

    // 三列，扣除左右边距与列间距
    private final int width = (Dimens.getInstance().getScreenWidth() - Dimens.getInstance().toPixel(40)
            - Dimens.getInstance().toPixel(20)) / 3;

    /**
     * Data and item layout are passed to CommonAdapter, which inflates the cells and calls convert
     * for each one.
     */
    public GridViewAdapter(Context context, List<String> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, String imgUrl, int position) {
        ImageView ivPic = holder.getView(R.id.iv_item_square_imageview);
        ViewGroup.LayoutParams lp = ivPic.getLayoutParams();
        // Equal width and height make the cell square. The width is (screen − toPixel(40) −
        // toPixel(20)) / 3 with integer division, so 1080 px with results 120 and 60 gives 300.
        lp.width = width;
        lp.height = width;
        ivPic.setLayoutParams(lp);
        // CENTER_CROP fills the square without stretching, trimming the longer side.
        ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLoader.displayImage(imgUrl, ivPic, options);
    }
}
