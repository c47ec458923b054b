/*
 * Carries a payment result name through the event bus; subscribers compare getEventName against
 * known names.
 */
package com.fenrenix.m6go.ui.util.event;

/** 支付结果事件（EventBus），eventName 如 WXPaySuccess / WXPayDefeat */
public class PayEvent {
    private String eventName;

    public PayEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
