/*
 * Single-method callback; implementers receive a count when the favourites change.
 */
package com.fenrenix.m6go.ui.adapter;

/** 收藏数量变化时通知页面 */
public interface OnFavouriteCountListener {
    void onFavouriteCountChanged(int count);
}
