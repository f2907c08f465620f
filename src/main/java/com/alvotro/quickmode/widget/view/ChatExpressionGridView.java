/*
 * A ViewPager of emotion grids built from the "emotions" array of a JSON asset.
 * createChatExpression must be called after construction; it splits the list into pages of
 * mPageCount entries, each a grid of mColumns columns whose item clicks reach the
 * OnSelectEmotionListener with the tapped Emotion. If reading or parsing fails, the error is
 * printed, the emotion list stays null, the page count stays 0 and no adapter is set. onMeasure
 * sizes the pager to its tallest attached page, so it can wrap content.
 */
package com.alvotro.quickmode.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alvotro.quickmode.R;
import com.alvotro.quickmode.app.fragment.BasicGridViewAdapter;
import com.alvotro.quickmode.device.Storage;
import com.alvotro.quickmode.entity.Emotion;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.Charset;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatExpressionGridView extends ViewPager implements AdapterView.OnItemClickListener {

    /**
     * Null until createChatExpression succeeds, and ChatEditView.replaceTargetForEmotion iterates
     * it.
     */
    private List<Emotion> mEmotions;

    private int mEmotionSize = 0;
    private int mViewCount = 0;

    /**
     * Used as the number of emotions per page; 21 fills three rows of seven columns. This setter
     * and setColumns take effect only on the next createChatExpression.
     */
    private int mPageCount = 21;
    private int mColumns = 7;
    private Context mContext;

    private AutoPagerAdapter mAutoPagerAdapter;

    private OnSelectEmotionListener mOnSelectEmotionListener;

    public ChatExpressionGridView(Context context) {
        super(context);
    }

    public ChatExpressionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void createChatExpression() {
        try {
            mContext = getContext();

            // Reads the asset as UTF-8 and expects a JSON object with an "emotions" array that
            // maps to Emotion.
            String json = Storage.getInstance().readToAssetFile(mContext,"html/group.json", 0,Charset.UTF_8);

            JSONObject jsonObject = new JSONObject(json);

            mEmotions = JSONReflector.toModel(jsonObject.getJSONArray("emotions"),Emotion.class, Reflector.ReflectType.DEFAULT);
            mEmotionSize = mEmotions.size();

            int emotionPageCount = mPageCount;

            // 页数 = 表情总数按每页数量向上取整
            View[] views = new View[(mEmotionSize + emotionPageCount - 1) / emotionPageCount];

            // One grid per page; with 50 emotions and 21 per page, (50 + 20) / 21 gives 3 pages,
            // and with 0 emotions no page is built.
            for (int i = 0; i < views.length; i++) {
                AdaptiveGridView mGridView = new AdaptiveGridView(mContext);

                mGridView.setNumColumns(mColumns);
                mGridView.setGravity(Gravity.CENTER);

                mGridView.setHorizontalSpacing((int)mContext.getResources().getDimension(R.dimen.dimens_5dp));
                mGridView.setVerticalSpacing((int)mContext.getResources().getDimension(R.dimen.dimens_5dp));

                mGridView.setOnItemClickListener(this);
                mGridView.setSelector(R.color.transparent);

                // Page i takes the slice [i*21, min(i*21+21, size)); with 50 emotions, page 2
                // holds indexes 42 to 49, which is 8 items.
                int start = i * emotionPageCount;
                int end = start + emotionPageCount > mEmotionSize ? mEmotionSize : start + emotionPageCount;
                List<Emotion> container = new ArrayList<Emotion>();
                for (int j = start; j < end; j++) {
                    Emotion emotion = mEmotions.get(j);
                    container.add(emotion);
                }
                ChatExpressionAdapter adapter = new ChatExpressionAdapter(mContext, R.layout.yh_emotion_grid_layout);
                mGridView.setAdapter(adapter);

                adapter.refreshData(1, container, null);

                // The page's height follows its content, which onMeasure relies on to find the
                // tallest page.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                mGridView.setLayoutParams(params);
                views[i] = mGridView;
            }
            // Set only on success; ChatEditView sizes its indicator from this count.
            mViewCount = views.length;
            mAutoPagerAdapter = new AutoPagerAdapter(views);
            this.setAdapter(mAutoPagerAdapter);

        } catch (IOException | IllegalAccessException | JSONException e) {
            // Errors only print, leaving mEmotions null or partial, mViewCount at 0 and the pager
            // without an adapter.
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Each currently attached page is measured with unspecified height, and the tallest height
        // becomes an AT_MOST bound. With no children the bound is 0.
        int maxHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            int childHeight = child.getMeasuredHeight();
            if (childHeight > maxHeight) {
                maxHeight = childHeight;
            }
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter belongs to the clicked page's grid and the position is relative to that
        // page, so getItem returns the emotion from that page's slice.
        Emotion emotion = (Emotion)parent.getAdapter().getItem(position);
        if (mOnSelectEmotionListener != null) {
            mOnSelectEmotionListener.onSelected(emotion);
        }
    }


    class ChatExpressionAdapter extends BasicGridViewAdapter<Emotion> {
        public ChatExpressionAdapter(Context context, int resource) {
            super(context, resource);
        }

        class ViewHolder extends BasicViewHolder {
            public ImageView mEmotionView;

            @Override
            public void findViewById(View convertView) {
                mEmotionView = (ImageView) convertView.findViewById(R.id.emotion);
            }
        }

        @Override
        public BasicViewHolder onLoadHolder() {
            return new ViewHolder();
        }

        @Override
        public void onLoadInflaterData(View convertView, final BasicViewHolder holder, final Emotion data, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The image resource is the mipmap named after the file without ".png", the same
            // lookup ChatEditView uses when building spans.
            int drawableId = CommonUtils.getResourcesId(R.mipmap.class, data.getFile().replace(".png", ""));
            viewHolder.mEmotionView.setBackgroundResource(drawableId);
        }
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setPageCount(int mPageCount) {
        this.mPageCount = mPageCount;
    }

    public int getColumns() {
        return mColumns;
    }

    public void setColumns(int mColumns) {
        this.mColumns = mColumns;
    }

    public int getViewCount() {
        return mViewCount;
    }

    public void setViewCount(int mViewCount) {
        this.mViewCount = mViewCount;
    }

    public OnSelectEmotionListener getOnSelectEmotionListener() {
        return mOnSelectEmotionListener;
    }

    public void setOnSelectEmotionListener(OnSelectEmotionListener mOnSelectEmotionListener) {
        this.mOnSelectEmotionListener = mOnSelectEmotionListener;
    }

    public List<Emotion> getEmotions() {
        return mEmotions;
    }

    public void setEmotions(List<Emotion> mEmotions) {
        this.mEmotions = mEmotions;
    }

    public interface OnSelectEmotionListener {
        void onSelected(Emotion emotion);
    }
}
