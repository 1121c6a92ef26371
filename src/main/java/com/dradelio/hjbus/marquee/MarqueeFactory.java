/*
 * Abstract factory that turns one data item of type E into a view of type T; it holds the Context
 * that subclasses build their views with.
 */
package com.dradelio.hjbus.marquee;

import android.content.Context;
import android.view.View;

/**
 * 跑马灯条目工厂：把一条数据E做成一个条目View T
 */
public abstract class MarqueeFactory<T extends View, E> {

    protected Context mContext;

    public MarqueeFactory(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 为一条数据生成条目View
     */
    public abstract T generateMarqueeItemView(E data);
}
