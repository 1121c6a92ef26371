/*
 * Unpacks the raw result map of a payment call into three string fields, all read once in the
 * constructor.
 */
package com.dradelio.hjbus.order.pay;

import java.util.Map;

/**
 * Result map of an Alipay payV2 call. resultStatus "9000" means paid; result is the signed reply
 * and memo the explanation that comes with it.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A key missing from the map leaves its field null, so compare as
        // "9000".equals(getResultStatus()) to avoid a null dereference.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
