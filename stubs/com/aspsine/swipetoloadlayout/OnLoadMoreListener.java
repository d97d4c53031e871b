/*
 * Stand-in for com.aspsine.swipetoloadlayout.OnLoadMoreListener (Aspsine SwipeToLoadLayout, not
 * served by the Maven registry here): told when loading more starts.
 */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
