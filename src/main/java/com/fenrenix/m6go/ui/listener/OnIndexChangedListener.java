/*
 * Single-method callback that receives the new index from whatever reports the change.
 */
package com.fenrenix.m6go.ui.listener;

public interface OnIndexChangedListener {
    void onIndexChanged(int index);
}
