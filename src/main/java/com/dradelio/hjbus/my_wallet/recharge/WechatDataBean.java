/*
 * Parses the pay request the server returns. The outer object has status and message, and data
 * holds the fields handed on to the WeChat client. Every value, the timestamp included, stays the
 * string that was sent and is read only through getters.
 */
package com.dradelio.hjbus.my_wallet.recharge;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /appIWxPay/wxPayFund.do and /appIWxPay/wxPayOrder.do: the WeChat pay request to send.
 */
public class WechatDataBean {

    private String resultCode;
    private String message;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The key "package" is a Java keyword, so its field is packageX.
     */
    public static class DataBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
