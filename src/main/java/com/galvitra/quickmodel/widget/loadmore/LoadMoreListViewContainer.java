package com.galvitra.quickmodel.widget.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps the ListView declared inside it: adds a footer that shows the loading state and asks
 * the {@link LoadMoreHandler} for the next page when the list is scrolled to its end.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    private ListView mListView;

    private FooterView mFooterView;

    private LoadMoreHandler mLoadMoreHandler;

    private AbsListView.OnScrollListener mOnScrollListener;

    private boolean mAutoLoadMore = true;

    private boolean mIsLoading;

    /**
     * Nothing is asked for before the first page has arrived (the first loadMoreFinish call).
     */
    private boolean mHasMore;

    private boolean mReachedEnd;

    public LoadMoreListViewContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachListView();
    }

    /**
     * Finds the first ListView among the children, listens to its scrolling and adds the footer.
     */
    private void attachListView() {
        if (mListView != null) {
            return;
        }
        mListView = findListView(this);
        if (mListView == null) {
            return;
        }
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollState == SCROLL_STATE_IDLE && mReachedEnd) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // The footer is the last item, so the end is reached once the last data row shows.
                mReachedEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
        if (mFooterView != null) {
            mListView.addFooterView(mFooterView, null, false);
        }
    }

    private static ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void useDefaultFooter() {
        if (mFooterView != null) {
            return;
        }
        mFooterView = new FooterView(getContext());
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToPerformLoadMore();
            }
        });
        if (mListView == null) {
            attachListView();
        } else {
            mListView.addFooterView(mFooterView, null, false);
        }
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mIsLoading = false;
        mHasMore = hasMore;
        if (mFooterView != null) {
            if (!hasMore) {
                mFooterView.showText(emptyResult ? "暂无数据" : "没有更多了", false);
            } else if (!mAutoLoadMore) {
                mFooterView.showText("点击加载更多", false);
            } else {
                mFooterView.hideContent();
            }
        }
    }

    private void onReachBottom() {
        if (mAutoLoadMore) {
            tryToPerformLoadMore();
        } else if (mHasMore && !mIsLoading && mFooterView != null) {
            mFooterView.showText("点击加载更多", false);
        }
    }

    private void tryToPerformLoadMore() {
        if (mIsLoading || !mHasMore) {
            return;
        }
        mIsLoading = true;
        if (mFooterView != null) {
            mFooterView.showText("加载中...", true);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    /**
     * The footer row: a spinner and a line of text, or nothing (zero height) while idle.
     */
    private static class FooterView extends LinearLayout {

        private final LinearLayout mContent;

        private final ProgressBar mProgressBar;

        private final TextView mTextView;

        FooterView(Context context) {
            super(context);
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            mContent = new LinearLayout(context);
            mContent.setOrientation(HORIZONTAL);
            mContent.setGravity(Gravity.CENTER);
            mContent.setMinimumHeight(dp(48));
            mProgressBar = new ProgressBar(context);
            mProgressBar.setIndeterminate(true);
            LayoutParams progressParams = new LayoutParams(dp(20), dp(20));
            progressParams.rightMargin = dp(8);
            mContent.addView(mProgressBar, progressParams);
            mTextView = new TextView(context);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTextView.setTextColor(Color.parseColor("#999999"));
            mContent.addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            hideContent();
        }

        void showText(CharSequence text, boolean loading) {
            mContent.setVisibility(VISIBLE);
            mProgressBar.setVisibility(loading ? VISIBLE : GONE);
            mTextView.setText(text);
        }

        void hideContent() {
            mContent.setVisibility(GONE);
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    getResources().getDisplayMetrics());
        }
    }
}
