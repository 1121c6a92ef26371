/*
 * Gives every titled screen a shared Context and access to the four views of an included title
 * bar. A subclass sets its own content view, then calls initActionBar(), usually from initView(),
 * before using any setter. The setters write through fields that stay null until findViewById
 * fills them. The title views are found by id in whatever layout is current, so that layout must
 * contain them.
 */
package com.dradelio.hjbus;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 带标题栏的页面基类。
 * 子类在 onCreate 里自己 setContentView 再调 initView()，这里不设布局；布局里 include 了 layout_title_bar，
 * initActionBar() 找到标题栏的控件，子类再设标题、左右按钮和它们的点击监听。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** 当前页面，供子类弹框、跳转、请求用 */
    protected Context context;

    /** 标题栏左边的点击区域（返回） */
    private RelativeLayout rl_left_imageview;
    /** 标题栏左边的图标 */
    private ImageView iv_title_left;
    /** 标题栏中间的标题 */
    private TextView tv_title_middle;
    /** 标题栏右边的文字按钮 */
    private TextView title_right_textview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is assigned after super.onCreate, so subclasses can rely on it from their own
        // onCreate onward but not earlier.
        context = this;
    }

    /**
     * 页面的布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件，子类在 setContentView 之后调用
     */
    protected void initView() {
    }

    /**
     * 找到标题栏的控件
     */
    protected void initActionBar() {
        // findViewById returns null when the current layout lacks an id, so this must run after
        // setContentView or every field below stays null.
        rl_left_imageview = findViewById(R.id.rl_left_imageview);
        iv_title_left = findViewById(R.id.iv_title_left);
        tv_title_middle = findViewById(R.id.tv_title_middle);
        title_right_textview = findViewById(R.id.title_right_textview);
    }

    /**
     * 设置中间标题
     */
    protected void setMiddleTitleText(String text) {
        // Calling this or any setter below before initActionBar() throws NullPointerException,
        // because the field is still null.
        tv_title_middle.setText(text);
    }

    /**
     * 设置左边图标
     */
    protected void setLeftImageRes(int resId) {
        iv_title_left.setImageResource(resId);
    }

    /**
     * 左边（返回）的点击监听
     */
    protected void setLeftTextOrImageListener(View.OnClickListener listener) {
        rl_left_imageview.setOnClickListener(listener);
    }

    /**
     * 设置右边文字
     */
    protected void setRightText(String text) {
        title_right_textview.setText(text);
    }

    /**
     * 设置右边文字颜色，如 "#FC1B40"
     */
    protected void setRightTextColor(String color) {
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and a few color names; any other
        // string throws IllegalArgumentException.
        title_right_textview.setTextColor(Color.parseColor(color));
    }

    /**
     * 右边文字的点击监听
     */
    protected void setRightTextOrImageListener(View.OnClickListener listener) {
        title_right_textview.setOnClickListener(listener);
    }
}
