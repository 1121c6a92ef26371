/*
 * Shows a swipeable series of plain text pages built in code, one per string in PAGES, and a start
 * button that opens HomeActivity. The pager adapter creates each page's TextView when the pager
 * asks for it and removes it when the pager drops it. The page count always equals PAGES.length,
 * so adding a string adds a page without any layout change.
 */
package com.dradelio.hjbus;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.dradelio.hjbus.home.HomeActivity;

/**
 * 引导页：第一次同意隐私政策后显示，左右滑动几页介绍，点"立即体验"进入主页面
 */
public class GuideActivity extends AppCompatActivity {

    /** 引导页的文字，一页一条 */
    private static final String[] PAGES = {"一键下单，骑手上门取件", "实时查看订单和骑手位置", "钱包、战队，一个 App 管理"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        ViewPager guide_viewpager = findViewById(R.id.guide_viewpager);
        guide_viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // This works because instantiateItem returns the page view itself as the key
                // object.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setGravity(Gravity.CENTER);
                // setTextSize with one argument uses scaled pixels (sp), so the text follows the
                // user's font size setting.
                page.setTextSize(20);
                page.setText(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Without this removal, pages the pager has dropped would stay attached to the
                // container.
                container.removeView((View) object);
            }
        });

        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去主页面
                ActivityUtils.startActivity(new Intent(GuideActivity.this, HomeActivity.class));
                // finish() takes the guide off the back stack, so Back from the home screen does
                // not return here.
                finish();
            }
        });
    }
}
