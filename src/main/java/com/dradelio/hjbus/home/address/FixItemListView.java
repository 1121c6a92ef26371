/*
 * Caps a ListView's height so that at most a set number of rows show and the rest scroll. The
 * height is recomputed whenever the adapter or the row count is set, so the two setters can be
 * called in either order. The row height comes from measuring the adapter's first row alone, so
 * rows are assumed to share that height.
 */
package com.dradelio.hjbus.home.address;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 显示几个item
 */
public class FixItemListView extends ListView {

    /**
     * Zero, the default, means no cap: resetListViewHeight leaves the layout untouched.
     */
    private int mMaxItemCount;

    public FixItemListView(Context context) {
        super(context);
    }

    public FixItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Recomputed here because only setAdapter and setFixItemCount trigger a resize; later
        // changes to the adapter's data do not.
        resetListViewHeight();
    }

    public void setFixItemCount(int maxItemCount) {
        this.mMaxItemCount = maxItemCount;
        resetListViewHeight();
    }

    private void resetListViewHeight() {
        ListAdapter adapter = this.getAdapter();
        // Nothing is resized until an adapter with at least one row and a nonzero cap are both
        // present.
        if (null == adapter || mMaxItemCount == 0 || adapter.getCount() == 0)
            return;

        // A fresh row built with no recycled view is measured with both specs UNSPECIFIED (0),
        // giving its natural height.
        View view = adapter.getView(0, null, this);
        view.measure(0, 0);
        int itemHeight = view.getMeasuredHeight();

        ViewGroup.LayoutParams layoutParams;
        // For example, with rows 48 px tall and a cap of 3, four or more rows give 144 px, while
        // three or fewer wrap their content.
        if (adapter.getCount() <= mMaxItemCount) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * mMaxItemCount);
        }

        // The new LinearLayout params replace any the view had before, including margins or
        // weight.
        this.setLayoutParams(layoutParams);
    }

}
