/*
 * Stand-in for the slide-to-delete extra of a customised PullToRefresh library (not served by any
 * registry): DelSlideListView reports each single tap on the list through it.
 */
package com.handmark.pulltorefresh.library.extras.slide;

/**
 * Told when a finger taps the list once (down and up without moving).
 */
public interface OnSingleTapUpListenner {

    void onSingleTapUp();
}
