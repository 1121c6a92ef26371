/*
 * Two-tab ranking screen for earnings. initView runs from onCreate after the layout is set. It
 * first sets up the inherited action bar with a back image, a title and this activity as listener.
 * It then fills a ViewPager with a country fragment and a city fragment through OrderQueryAdapter
 * and links the pager to the TabLayout. Fragments and titles are passed in the same order, so page
 * 0 is the country list.
 */
package com.dradelio.hjbus.spread.rank;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.order.order_query.OrderQueryAdapter;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import java.util.ArrayList;
import java.util.List;

public class RankSpreadActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout rankS_tab;
    private ViewPager rankS_viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_spread);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("收益排行");
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        rankS_tab = findViewById(R.id.rankS_tab);
        rankS_viewpager = findViewById(R.id.rankS_viewpager);
        // With only two pages, a limit of 5 keeps the other page's view alive when switching tabs.
        rankS_viewpager.setOffscreenPageLimit(5);
        List<Fragment> fragmentList = new ArrayList<>();
        RankCoutryFragment rankCoutryFragment = new RankCoutryFragment();
        RankCityFragment rankCityFragment = new RankCityFragment();
        fragmentList.add(rankCoutryFragment);
        fragmentList.add(rankCityFragment);
        OrderQueryAdapter orderQueryAdapter = new OrderQueryAdapter(getSupportFragmentManager(),fragmentList,
                new String[]{"全国排行", "本市排行"});
        rankS_viewpager.setAdapter(orderQueryAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles.
        rankS_tab.setupWithViewPager(rankS_viewpager);
        // getTabAt(0) exists here because setup has just created two tabs.
        rankS_tab.getTabAt(0).select();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_spread;
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()){
            return;
        }
        // Only the back control's id finishes the screen; taps from any other view are ignored.
        if (v.getId() == R.id.rl_left_imageview) {
            finish();
        }
    }
}
