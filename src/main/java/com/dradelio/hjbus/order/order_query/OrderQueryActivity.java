/*
 * Hosts the four order-status tabs in a ViewPager tied to a TabLayout and opens on the tab given
 * in the "pos" extra. Fragments and titles go to OrderQueryAdapter in matching order: index 0
 * waiting for pickup, 1 delivering, 2 delivered and 3 cancelled. The back image finishes the
 * screen.
 */
package com.dradelio.hjbus.order.order_query;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单查询页面
 */
public class OrderQueryActivity extends BaseActivity implements View.OnClickListener {


    private TabLayout orderQuery_tab;
    private ViewPager orderQuery_viewpager;
    private OrderQueryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_query);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // The extra defaults to 0, the first tab. It must lie between 0 and 3, since there is one
        // tab per page.
        int pos = getIntent().getIntExtra("pos",0);
        orderQuery_tab=findViewById(R.id.orderQuery_tab);
        orderQuery_viewpager=findViewById(R.id.orderQuery_viewpager);
        // A limit of 5 is above the four pages, so the pager keeps every fragment alive while
        // swiping.
        orderQuery_viewpager.setOffscreenPageLimit(5);
        List<Fragment>list=new ArrayList<>();
        //待取单
        WillTakeFragment willTakeFragment=new WillTakeFragment();
        //配送中
        DeliveringFragment deliveringFragment=new DeliveringFragment();
        //已送达
        ServicedFragment servicedFragment=new ServicedFragment();
        //已撤销
        CancelFragment cancelFragment=new CancelFragment();
        list.add(willTakeFragment);
        list.add(deliveringFragment);
        list.add(servicedFragment);
        list.add(cancelFragment);
        // Titles are matched to fragments by index, so the two must be kept in the same order.
        adapter=new OrderQueryAdapter(getSupportFragmentManager(),list,new String[]{"待取单","配送中","已送达","已撤销"});
        orderQuery_viewpager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter, so getTabAt below only finds a tab
        // after this call.
        orderQuery_tab.setupWithViewPager(orderQuery_viewpager);
        orderQuery_tab.getTabAt(pos).select();//选中跳进来的位置
        int selectedTabPosition = orderQuery_tab.getSelectedTabPosition();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("订单查询");
        setLeftTextOrImageListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_query;
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) return;
        switch (v.getId()){
            case R.id.rl_left_imageview://返回
                finish();
                break;
        }

    }
}
