/*
 * Holds the decoded list of pending applicants. Unlike the other replies, it keeps no result code
 * or message, only the data block with its list.
 */
package com.dradelio.hjbus.team.shenhe;

import java.util.List;

/**
 * Reply of /appBuItm/vwCkTm.do: the applications waiting for the leader's check.
 */
public class ShenHeDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null if the reply has no list. Each entry is one applicant, in the reply's order.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One applicant. userFlag "1" marks a merchant.
         */
        public static class ListBean {

            private String userId;
            private String userName;
            private String phoneNum;
            private String txImg;
            /**
             * Compare as "1".equals(getUserFlag()), so a missing flag is not taken for a merchant.
             */
            private String userFlag;
            private String isWorkFull;

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getPhoneNum() {
                return phoneNum;
            }

            public String getTxImg() {
                return txImg;
            }

            public String getUserFlag() {
                return userFlag;
            }

            public String getIsWorkFull() {
                return isWorkFull;
            }
        }
    }
}
