package com.dradelio.hjbus.marquee.util;

import android.view.View;

/**
 * Click callback for one item, giving its view, its data and its position.
 */
public interface OnItemClickListener<V extends View, E> {

    /**
     * @param view view
     * @param mData 这条data
     * @param mPosition view的positon
     */
    void onItemClickListener(V view, E mData, int mPosition);
}
