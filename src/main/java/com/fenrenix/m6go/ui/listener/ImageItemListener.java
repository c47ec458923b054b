/*
 * Callback that receives the position of the image an action applies to.
 */
package com.fenrenix.m6go.ui.listener;

/** 图片列表中某张图片的操作（添加、删除） */
public interface ImageItemListener {
    void onImageAction(int position);
}
