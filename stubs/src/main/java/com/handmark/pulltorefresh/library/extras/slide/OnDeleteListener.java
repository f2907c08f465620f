/*
 * Stand-in for the slide-to-delete extra of a customised PullToRefresh library (not served by any
 * registry): the callbacks DelSlideListView makes while a user slides a row open and taps.
 */
package com.handmark.pulltorefresh.library.extras.slide;

/**
 * Asked before a row may slide open; told when its delete action is tapped and when an open row
 * slides back.
 */
public interface OnDeleteListener {

    boolean isCanDelete(int position);

    void onDelete(int position);

    void onBack();
}
