package com.fendabex.passengercab.event;

/**
 * Base for bus listeners: getKey picks which event tags reach onEvent, and subscribers with higher
 * getPriority values are called earlier.
 */
public abstract class Subscriber {
    /**
     * 订阅者键值,EventBus以此为标示来决定将Event传递给哪些订阅者
     */
    public abstract String getKey();

    /**
     * 事件到来时触发
     */
    public abstract void onEvent(Event event);

    /**
     * 订阅者优先级,默认为0,级别越高优先级越高
     */
    public int getPriority() {
        return 0;
    }
}
