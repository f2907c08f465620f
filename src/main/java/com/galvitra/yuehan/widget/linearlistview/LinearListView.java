package com.galvitra.yuehan.widget.linearlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A LinearLayout that shows every row of a ListAdapter at once (for lists inside a scrolling
 * page), with dividers between rows and item clicks like a ListView. Vertical unless the layout
 * says otherwise.
 */
public class LinearListView extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Told when a row is clicked: the list, the row view, its position and the adapter's item id.
     */
    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    private ListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private Drawable mDivider;
    private int mDividerThickness;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        setupChildren();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        setupChildren();
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        mDivider = divider;
        applyDivider();
    }

    /**
     * Height of the dividers (width in a horizontal list), in pixels.
     */
    public void setDividerThickness(int thickness) {
        mDividerThickness = thickness;
        applyDivider();
    }

    private void applyDivider() {
        Drawable divider = mDivider;
        if (divider != null && mDividerThickness > 0) {
            // A color has no size of its own, so the divider gets the thickness through a layer.
            LayerDrawable sized = new LayerDrawable(new Drawable[]{divider});
            if (getOrientation() == VERTICAL) {
                sized.setLayerHeight(0, mDividerThickness);
            } else {
                sized.setLayerWidth(0, mDividerThickness);
            }
            divider = sized;
        }
        super.setDividerDrawable(divider);
        setShowDividers(divider == null ? SHOW_DIVIDER_NONE : SHOW_DIVIDER_MIDDLE);
    }

    /**
     * Rebuilds the rows from the adapter, reusing the row views already shown.
     */
    private void setupChildren() {
        if (mAdapter == null) {
            removeAllViews();
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View convertView = i < getChildCount() ? getChildAt(i) : null;
            View child = mAdapter.getView(i, convertView, this);
            if (child != convertView) {
                if (convertView != null) {
                    removeViewAt(i);
                }
                addView(child, i);
            }
            bindClick(child, i);
        }
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
    }

    private void bindClick(final View child, final int position) {
        if (mOnItemClickListener == null || !mAdapter.isEnabled(position)) {
            child.setOnClickListener(null);
            child.setClickable(false);
            return;
        }
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && mAdapter != null && position < mAdapter.getCount()) {
                    mOnItemClickListener.onItemClick(LinearListView.this, v, position,
                            mAdapter.getItemId(position));
                }
            }
        });
    }
}
