/*
 * Records the visibility that ViewPager reports through setUserVisibleHint and calls lazyLoad each
 * time the page becomes visible, so the subclass loads its data at that point.
 */
package com.dradelio.hjbus.untils.view;

import androidx.fragment.app.Fragment;

/**
 * 懒加载的 Fragment：ViewPager 把页面切到可见时才调 lazyLoad()。
 * 子类在 onCreateView 里建好控件后也调一次 lazyLoad()，并自己判断控件是否已准备好、isVisible 是否为 true。
 */
public abstract class LazyFragment extends Fragment {

    /** 当前页面是否对用户可见 */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is set before lazyLoad runs, so the subclass already sees true inside that
        // call.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * 页面可见时加载数据
     */
    protected abstract void lazyLoad();
}
