/*
 * Counts a TextView down in whole seconds and keeps it unclickable until the timer ends, then
 * restores the verification-code label and taps.
 */
package com.dradelio.hjbus.untils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时
 */

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);//设置不可点击
        // Integer division drops the remainder, so 59,999 ms left shows "59s".
        mTextView.setText(millisUntilFinished / 1000 +"s");  //设置倒计时时间
    }

    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);//设置可点击
    }
}
