/*
 * Shows sharing targets as a four-column grid of icon and name cells and reports taps to a
 * listener. Every constructor runs buildShareView, which sets the layout, creates the adapter and
 * loads four default providers. Provider lists go through the adapter's refreshData with action
 * 0x01, so each call replaces what the grid shows with the whole current list. The tap listener
 * receives the cell view, position and id, not the provider itself.
 */
package com.galvitra.yuehan.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotro.quickmode.utils.common.CommonUtils;
import com.galvitra.yuehan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareView extends GridView implements AdapterView.OnItemClickListener {

    private ShareViewAdapter mShareViewAdapter;
    private OnShareItemClickListener mOnListener;

    private List<ShareProvider> mProviders;

    public ShareView(Context context) {
        super(context);
        buildShareView();
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildShareView();
    }

    public ShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        buildShareView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        buildShareView();
    }

    private void buildShareView() {
        // Four columns fit the four default providers in a single row; the same dimension resource
        // sets both spacings.
        this.setNumColumns(4);
        this.setGravity(Gravity.CENTER);
        this.setHorizontalSpacing((int) getResources().getDimension(R.dimen.dimens_5dp));
        this.setVerticalSpacing((int) getResources().getDimension(R.dimen.dimens_5dp));
        this.setOnItemClickListener(this);

        //GridView数据加载器
        mShareViewAdapter = new ShareViewAdapter(getContext(), R.layout.model_share_layout);
        this.setAdapter(mShareViewAdapter);
        addShareProviders(
                new ShareProvider(getContext(), R.drawable.logo_wechat, "微信好友", R.color.text_dark),
                new ShareProvider(getContext(), R.drawable.logo_wechatmoments, "朋友圈", R.color.text_dark),
                new ShareProvider(getContext(), R.drawable.logo_qq, "QQ", R.color.text_dark),
                new ShareProvider(getContext(), R.drawable.logo_sinaweibo, "微博", R.color.text_dark)
        );
    }

    public void addShareProviders(ShareProvider... providers) {
        // Wrapped in an ArrayList because Arrays.asList is fixed-size and the add in
        // addShareProvider would throw on it; providers added earlier are discarded.
        mProviders = new ArrayList<>(Arrays.asList(providers));
        // Action 0x01 takes the replace path, so the grid shows exactly these providers.
        mShareViewAdapter.refreshData(0x01, mProviders, null);
    }

    public void addShareProvider(ShareProvider provider) {
        // The adapter holds its own copy, so the list is passed to refreshData again.
        mProviders.add(provider);
        mShareViewAdapter.refreshData(0x01, mProviders, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until a listener is set.
        if (mOnListener == null) return;
        mOnListener.onClickShareItem(view, position, id);
    }

    /**
     * 分享监听事件
     */
    public interface OnShareItemClickListener {
        void onClickShareItem(View view, int position, long id);
    }


    public OnShareItemClickListener getOnShareItemClickListener() {
        return mOnListener;
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        this.mOnListener = listener;
    }

    /**
     * GridView数据加载器
     */
    public class ShareViewAdapter extends BasicGridViewAdapter<ShareProvider> {

        public ShareViewAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public BasicViewHolder onLoadHolder() {
            return new ViewHolder();
        }

        @Override
        public void onLoadInflaterData(View view, BasicViewHolder basicViewHolder, ShareProvider provider, int postion) {
            // The cast holds because onLoadHolder is this adapter's only source of holders.
            ViewHolder viewHolder = (ViewHolder) basicViewHolder;
            viewHolder.mPlatformIcon.setBackground(provider.getPlatformIcon());
            viewHolder.mPlatformText.setText(provider.getPlatformName());
            // The adapter is an inner class, so getResources comes from the enclosing ShareView
            // and turns the color resource id into a color.
            viewHolder.mPlatformText.setTextColor(getResources().getColor(provider.getTextColor()));
            // The default size of 0 keeps the size from the layout; a bare number passed to
            // TextView.setTextSize is in scaled pixels.
            if (provider.getTextSize() > 0) {
                viewHolder.mPlatformText.setTextSize(provider.getTextSize());
            }
        }

        class ViewHolder extends BasicViewHolder {
            public ImageView mPlatformIcon;         //平台图标
            public TextView mPlatformText;          //平台名称

            @Override
            public void findViewById(View convertView) {
                // Both ids must exist in the layout given as resource, model_share_layout for this
                // grid.
                mPlatformIcon = (ImageView) convertView.findViewById(R.id.platform_icon);
                mPlatformText = (TextView) convertView.findViewById(R.id.platform_text);
            }
        }

    }


    /**
     * 分享平台提供者供应器
     */
    public static class ShareProvider {
        public Drawable platformIcon;
        public CharSequence platformName;
        /**
         * A color resource id, not a packed color value.
         */
        public int textColor;
        public int textSize;
        private Context context;

        /**
         * Leaves every field at its default, so the setters have to supply an icon, name and color
         * resource before the adapter binds it.
         */
        public ShareProvider() {
        }

        public ShareProvider(Context context, Drawable icon, CharSequence name, int textColor) {
            this.context = context;
            this.platformIcon = icon;
            this.platformName = name;
            this.textColor = textColor;
        }

        public ShareProvider(Context context, int icon, CharSequence name, int textColor){
            // Turns the drawable resource id into a Drawable through CommonUtils.obtainDrawable,
            // then delegates to the Drawable constructor.
            this(context, CommonUtils.obtainDrawable(context, icon), name, textColor);
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public CharSequence getPlatformName() {
            return platformName;
        }

        public void setPlatformName(CharSequence platformName) {
            this.platformName = platformName;
        }

        public Drawable getPlatformIcon() {
            return platformIcon;
        }

        public void setPlatformIcon(Drawable platformIcon) {
            this.platformIcon = platformIcon;
        }
    }
}
