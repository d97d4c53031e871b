/*
 * Stand-in for com.aspsine.swipetoloadlayout.OnRefreshListener (Aspsine SwipeToLoadLayout, not
 * served by the Maven registry here): told when a pull-down passes the header's height.
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
