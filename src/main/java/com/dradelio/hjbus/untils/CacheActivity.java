/*
 * Keeps a static list of open Activities from one flow so they can be closed together. Pages enter
 * through addActivity. They leave through finishActivity, which finishes and clears them all, or
 * through finishSingleActivity or finishSingleActivityByClass. The list holds each page until one
 * of these calls removes it.
 */
package com.dradelio.hjbus.untils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单、支付、设置流程中的页面缓存，流程结束时一次关闭
 */
public class CacheActivity {

    private static List<Activity> activityList = new ArrayList<>();

    /**
     * 加入缓存
     */
    public static void addActivity(Activity activity) {
        // Adding the same page twice keeps a single entry.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭缓存中所有页面并清空
     */
    public static void finishActivity() {
        // A copy is walked, because finishing can reach onDestroy, which removes from the list.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    /**
     * 关闭并移除单个页面（页面在onDestroy里调用时只移除）
     */
    public static void finishSingleActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityList.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭并移除缓存中该类的页面
     */
    public static void finishSingleActivityByClass(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityList)) {
            // Matches the exact class only, so a subclass of cls stays open.
            if (activity.getClass().equals(cls)) {
                finishSingleActivity(activity);
            }
        }
    }
}
