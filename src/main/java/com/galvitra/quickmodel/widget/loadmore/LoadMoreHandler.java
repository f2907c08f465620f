package com.galvitra.quickmodel.widget.loadmore;

/**
 * Asked for the next page when the list has been scrolled to its end.
 */
public interface LoadMoreHandler {

    /**
     * Load the next page, then call {@link LoadMoreContainer#loadMoreFinish(boolean, boolean)}.
     */
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
