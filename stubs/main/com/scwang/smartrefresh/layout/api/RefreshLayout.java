package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for com.scwang.smartrefresh.layout's RefreshLayout (version 1, not served): the served
 * version 2 interface under the version 1 name.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
