/*
 * Single-method callback whose implementer receives one item string through deleter.
 */
package com.dradelio.hjbus.untils;

/**
 * 主页搜索框删除按钮 点击监听
 */
public interface HomeSearchInterface {
    public void deleter (String item);
}
