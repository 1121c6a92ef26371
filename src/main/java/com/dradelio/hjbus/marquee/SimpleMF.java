/*
 * Marquee factory whose item for each data value is a new TextView built with the factory's
 * context, showing that value as text.
 */
package com.dradelio.hjbus.marquee;

import android.content.Context;
import android.widget.TextView;

/**
 * 基本的MarqueeFactory，每个item都是一个setText(data)的TextView
 */
public class SimpleMF<E extends CharSequence> extends MarqueeFactory<TextView, E> {

    public SimpleMF(Context mContext) {
        super(mContext);
    }


    @Override
    public TextView generateMarqueeItemView(E data) {
        TextView mView = new TextView(mContext);
        mView.setText(data);
        return mView;
    }
}
