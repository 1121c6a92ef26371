package com.stx.xmarqueeview;

import android.view.View;

import java.util.List;

/**
 * Stand-in for com.stx.xmarqueeview's XMarqueeViewAdapter (not served): makes and binds one view
 * per item for XMarqueeView; setData makes the view rebuild its items.
 */
public abstract class XMarqueeViewAdapter<T> {
    protected List<T> mDatas;
    private Runnable onDataChanged;

    public XMarqueeViewAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    public void setData(List<T> datas) {
        this.mDatas = datas;
        if (onDataChanged != null) onDataChanged.run();
    }

    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract View onCreateView(XMarqueeView parent);

    public abstract void onBindView(View parent, View view, int position);

    void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }
}
