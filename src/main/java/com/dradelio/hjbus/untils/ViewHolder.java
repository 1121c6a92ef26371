package com.dradelio.hjbus.untils;

import android.content.Context;
import android.view.View;

/**
 * createView builds the view for layoutRes. onBind then fills it with the item at position.
 */
public interface ViewHolder<T> {

    /**
     * 创建View
     *
     * @param context
     * @param layoutRes
     * @return
     */
    View createView(Context context, int layoutRes);

    /**
     * 给View绑定数据
     *
     * @param context
     * @param data
     * @param position
     * @param layoutRes
     */
    void onBind(Context context, T data, int position, int layoutRes);

}
