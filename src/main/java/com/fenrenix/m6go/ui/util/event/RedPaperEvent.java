/*
 * Carries one OrderItem through the event bus in a public field.
 */
package com.fenrenix.m6go.ui.util.event;

import com.fenrenix.m6go.entity.OrderItem;

/** 订单可分享红包事件（EventBus） */
public class RedPaperEvent {
    public OrderItem orderItem;

    public RedPaperEvent(OrderItem orderItem) {
        this.orderItem = orderItem;
    }
}
