package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.alipay.sdk.app's PayTask (a billing service; the real SDK needs the Alipay app
 * or its web page and would wait forever here): payV2 answers as if the user cancelled
 * (resultStatus 6001); only a test's own call to answerPaidForTest(true) makes it answer paid
 * (resultStatus 9000). The map has the SDK's keys resultStatus, result and memo.
 */
public class PayTask {
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: make payV2 answer paid (true) or cancelled (false). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Ignores orderInfo and shows no screen, unlike the Alipay SDK, which pays that order string
     * and blocks until the user is done.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (answerPaid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
        }
        result.put("result", "");
        return result;
    }
}
