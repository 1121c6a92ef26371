/*
 * Counts down a payment deadline in a TextView, showing the time left on each tick. On expiry it
 * shows a timeout text and posts an EventData with code 10001 on the default EventBus.
 */
package com.dradelio.hjbus.order.pay;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.dradelio.hjbus.untils.bean.EventData;

import org.greenrobot.eventbus.EventBus;

/**
 * @description : 二维码支付剩余时间
 */


public class PayTimerUtils extends CountDownTimer {
    // 按钮控件
    private TextView mTextView;

    /**
     *
     * @param textView  按钮控件
     * @param millisInFuture 总的毫秒数
     * @param countdownInterval  表示间隔毫秒数
     */
    public PayTimerUtils(TextView textView, long millisInFuture, long countdownInterval) {
        super(millisInFuture, countdownInterval);
        this.mTextView = textView;
    }

    /**
     * 计时结束还原
     */
    @Override
    public void onFinish() {
        mTextView.setText("支付超时");
        mTextView.setClickable(true);//重新获得点击
        /**
         * 支付超时
         */
        EventData eventData = new EventData();
        eventData.setCode(10001);
        EventBus.getDefault().post(eventData);
    }

    /**
     * @param millisUntilFinished 剩余毫秒数
     * 计时过程中显示
     */
    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //防止重复点击
        long ss = 1000;
        // Whole seconds left, truncated: 125400 gives 125, so f=2, s=5 and the text reads 2:05.
        // Under a minute only seconds show, so 45000 reads 45.
        long ms = millisUntilFinished / ss;
        long f = ms / 60;  //分
        long s = ms % 60;  //秒

        String retSS = "";

        if (ms >= 60){
            if (s<10) {
                retSS = f + ":" + "0" + s;
            }else {
                retSS = f + ":" + s;
            }
        }else {
            retSS = s + "";
        }
        mTextView.setText("支付剩余时间 " + retSS);
    }

}
