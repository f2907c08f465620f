/*
 * Lays out the discovery list, giving each entry a background image, a coloured title with an
 * icon, and an explanation text. Each row's height is computed so that four rows fill the screen
 * space left below the status bar, the toolbar and fixed margins. The colour and icon are picked
 * by position from two parallel four-entry arrays.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.FoundListResult;

import java.util.List;

/**
 * 发现列表适配器
 */
public class FoundAdapter extends CommonAdapter<FoundListResult.Data> {

    public FoundAdapter(Context context, List<FoundListResult.Data> mDatas, int
            itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, FoundListResult.Data item, int position) {
        View container = holder.getConvertView();
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // 设置高度
        int screenHeight = Dimens.getInstance().getScreenHeight();
        int realStatusBarHeight = Dimens.getInstance().getRealStatusBarHeight(getmContext());
        int toolbarHeight = Dimens.getInstance().getToolbarHeight(getmContext());
        int toPixel = Dimens.getInstance().toPixel(48);
        int toPixel1 = Dimens.getInstance().toPixel(10) * 5;
        // Example: a screen of 1920, a status bar of 72, a toolbar of 168, toPixel(48) of 144 and
        // five times toPixel(10) of 150 leave 1386. Divided by 4 in integer arithmetic that is
        // 346, and minus 2 gives 344 pixels per row.
        int height = (screenHeight - realStatusBarHeight - toolbarHeight - toPixel - toPixel1)
                / 4 - 2;
        lp.height = height;
        container.setLayoutParams(lp);
        // 背景
        holder.setImageHttp(R.id.iv_item_found, item.getBackGround(), imageLoader, options);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_found_title);
        // 设置标题和颜色
        tvTitle.setText(item.getName());
        // The position indexes colors and icons directly, so both arrays cover positions 0 to 3
        // only and must stay the same length.
        tvTitle.setTextColor(getmContext().getResources().getColor(colors[position]));
        // 根据标题设置图片
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        tvTitle.setCompoundDrawablePadding(5);
        // 内容
        holder.setText(R.id.tv_found_content, item.getExplain());

    }

    // 标题颜色
    private static final int[] colors = new int[]{
            R.color.dingchang,
            R.color.fujin,
            R.color.zhaoren,
            R.color.hongrenbang
    };
    // ICON
    private static final int[] icons = new int[]{
            R.drawable.ic_dc,
            R.drawable.ic_fj,
            R.drawable.ic_zr,
            R.drawable.ic_hrb
    };
}
