/*
 * Parses the activity reply, where data is a bare JSON list rather than an object. data stays
 * null, not empty, when the reply omits it, so a count must check for null first.
 */
package com.dradelio.hjbus.home.message;

import java.util.List;

/**
 * Reply of /appIBuss/showActivity.do: data is the list of current activities.
 */
public class HuoDongBean {

    private String resultCode;
    private String message;
    private List<DataBean> data;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One activity. MessageActivity only counts them, so no field is read.
     */
    public static class DataBean {
    }
}
