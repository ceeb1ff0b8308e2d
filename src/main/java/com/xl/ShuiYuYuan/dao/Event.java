/*
 * Immutable message posted through EventBusUtils; subscribers branch on getCode.
 */
package com.xl.ShuiYuYuan.dao;

/**
 * EventBus事件：事件码和数据
 */
public class Event<T> {
    private final int code;
    private final T data;

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }
}
