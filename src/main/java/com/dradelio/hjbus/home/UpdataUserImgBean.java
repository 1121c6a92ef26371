/*
 * Holds the parsed upload reply; the outcome is in resultCode and message, and data carries the
 * head image address, with data null when the reply omits it.
 */
package com.dradelio.hjbus.home;

/**
 * Reply of the head image upload /appIBuss/uldTxImg.do.
 */
public class UpdataUserImgBean {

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

    public static class DataBean {

        private String txUrl;

        public String getTxUrl() {
            return txUrl;
        }
    }
}
