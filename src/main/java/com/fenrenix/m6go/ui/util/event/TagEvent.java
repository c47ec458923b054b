/*
 * Carries a tag string through the event bus for the home tabs.
 */
package com.fenrenix.m6go.ui.util.event;

/** 首页标签事件（EventBus），如 HomeTagFirstEvent 回到第一个标签 */
public class TagEvent {
    private String tag;

    public TagEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
