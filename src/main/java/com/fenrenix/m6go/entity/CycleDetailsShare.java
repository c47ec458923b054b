/*
 * Carries share text, link and image for three targets (WeChat chat, WeChat moments and Sina) as
 * nine public strings, plus a toString that lists them all.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class CycleDetailsShare implements Serializable {

    public String wxShareFont;
    public String wxShareLink;
    public String wxShareImg;
    public String wxFriendShareFont;
    public String wxFriendShareLink;
    public String wxFriendShareImg;
    public String sinaShareFont;
    public String sinaShareLink;
    public String sinaShareImg;

    @Override
    public String toString() {
        // Every value is quoted, so a missing one prints as 'null' rather than being left out.
        return "CycleDetailsShare{" +
                "wxShareFont='" + wxShareFont + '\'' +
                ", wxShareLink='" + wxShareLink + '\'' +
                ", wxShareImg='" + wxShareImg + '\'' +
                ", wxFriendShareFont='" + wxFriendShareFont + '\'' +
                ", wxFriendShareLink='" + wxFriendShareLink + '\'' +
                ", wxFriendShareImg='" + wxFriendShareImg + '\'' +
                ", sinaShareFont='" + sinaShareFont + '\'' +
                ", sinaShareLink='" + sinaShareLink + '\'' +
                ", sinaShareImg='" + sinaShareImg + '\'' +
                '}';
    }
}
