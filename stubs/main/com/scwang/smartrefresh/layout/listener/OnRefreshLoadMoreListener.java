package com.scwang.smartrefresh.layout.listener;

/**
 * Stand-in for com.scwang.smartrefresh.layout's OnRefreshLoadMoreListener (version 1, not served):
 * both version 1 listeners in one.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
