/*
 * Holds one page of cash-out records from the fund reply: a result code, a message, paging info
 * and the record list. TrainsZi extends this class without adding anything, so both kinds of
 * record share these fields and getters. Every record value, money included, is kept as text.
 */
package com.dradelio.hjbus.team.wallet;

import java.util.List;

/**
 * Reply of /appBuItm/fundDtl.do for the team's cash-out records.
 */
public class TrainsTiData {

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

        private PageBean page;
        private List<JyListBean> jyList;

        public PageBean getPage() {
            return page;
        }

        public List<JyListBean> getJyList() {
            return jyList;
        }

        /**
         * Paging of the list: totalPage counts pages of the requested size.
         */
        public static class PageBean {

            /**
             * An int, so it stays 0 if never set.
             */
            private int totalPage;

            public int getTotalPage() {
                return totalPage;
            }
        }

        /**
         * One record. createTime is yyyyMMddHHmmss; jyState "支出" marks money going out.
         */
        public static class JyListBean {

            private String orderNo;
            private String jyType;
            private String jyState;
            /**
             * Kept as text, so a value such as "12.5" can go straight to BigDecimal or
             * PayMoneyUtils.getPayMoney without float rounding.
             */
            private String jyMoney;
            private String beforeMoney;
            /**
             * Fourteen digits: the first eight give the day and the last six the time of day, so
             * substring(0, 8) yields the date part.
             */
            private String createTime;

            public String getOrderNo() {
                return orderNo;
            }

            public String getJyType() {
                return jyType;
            }

            public String getJyState() {
                return jyState;
            }

            public String getJyMoney() {
                return jyMoney;
            }

            public String getBeforeMoney() {
                return beforeMoney;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
