/*
 * One locally saved sticker: its typed text, which sticker kind it uses, and where it sits in the
 * picture.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 本地保存的贴纸内容 对象
 */
public class SaveSticketObject implements Serializable {

    /**
     * 本地输入的贴纸文本
     */
    private String sticketText;
    /**
     * 贴纸Id 指定的哪一种贴纸
     */
    private int sticketId;
    /**
     * 贴纸在图片中的位置
     */
    private Integer position;

    public String getSticketText() {
        return sticketText;
    }

    public void setSticketText(String sticketText) {
        this.sticketText = sticketText;
    }

    public int getSticketId() {
        return sticketId;
    }

    public void setSticketId(int sticketId) {
        this.sticketId = sticketId;
    }

    /**
     * position is an Integer that stays null until setPosition is called, so unboxing this result
     * before then throws NullPointerException.
     */
    public Integer getPosition() {
        return position;
    }

    /**
     * Takes an int, which is boxed into the Integer field.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "SaveSticketObject{" +
                "sticketText='" + sticketText + '\'' +
                ", sticketId=" + sticketId +
                ", position=" + position +
                '}';
    }
}
