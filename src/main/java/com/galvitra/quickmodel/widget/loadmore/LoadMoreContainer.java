package com.galvitra.quickmodel.widget.loadmore;

import android.widget.AbsListView;

/**
 * A container that asks its {@link LoadMoreHandler} for more data at the end of its list.
 */
public interface LoadMoreContainer {

    /**
     * Adds the built-in footer that shows the loading state at the end of the list.
     */
    void useDefaultFooter();

    /**
     * true: reaching the end loads at once; false: the footer must be tapped.
     */
    void setAutoLoadMore(boolean autoLoadMore);

    /**
     * Receives the list's scroll events as well (the container listens to the list itself).
     */
    void setOnScrollListener(AbsListView.OnScrollListener listener);

    void setLoadMoreHandler(LoadMoreHandler handler);

    /**
     * Ends a load (or a refresh).
     *
     * @param emptyResult the list holds no data at all
     * @param hasMore     another page may follow
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);
}
