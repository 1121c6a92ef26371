/*
 * Parses one page of payment records. The outer object has status and message, and data holds the
 * paging count and the record list. Unlike the other reply holders, records have setters, so a
 * record can also be built in code and passed along as Serializable. jyMoney is a BigDecimal while
 * balance stays text.
 */
package com.dradelio.hjbus.my_wallet.trainsDetail;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of /appIBuss/showPayRecords.do: one page of the merchant's payment records.
 */
public class TransDetailBean {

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
        private List<PayListBean> payList;

        public PageBean getPage() {
            return page;
        }

        public List<PayListBean> getPayList() {
            return payList;
        }

        /**
         * Paging of the list: totalPage counts pages of the requested size.
         */
        public static class PageBean {

            /**
             * With 45 records and pages of 20, totalPage is 3.
             */
            private int totalPage;

            public int getTotalPage() {
                return totalPage;
            }
        }

        /**
         * One record. Serializable because it goes to TrainsDetailInfoActivity in an Intent;
         * TeamTrainsAdapter fills one from a team record. jyMoney is negative for money going out.
         */
        public static class PayListBean implements Serializable {

            private String orderId;
            private String jyType;
            private String jyState;
            /**
             * BigDecimal keeps amounts exact, so -12.50 stays -12.50 rather than a rounded double.
             * signum() gives -1 for money going out and 1 for money coming in. Compare amounts
             * with compareTo, since equals treats 12.5 and 12.50 as different.
             */
            private BigDecimal jyMoney;
            /**
             * balance is text, so it must be parsed, for example with new BigDecimal(balance),
             * before any arithmetic with jyMoney.
             */
            private String balance;
            /**
             * createTime is kept as the text sent; no date parsing happens here.
             */
            private String createTime;

            public String getOrderId() {
                return orderId;
            }

            /**
             * The setters return nothing, so filling a record in code takes one statement per
             * field.
             */
            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getJyType() {
                return jyType;
            }

            public void setJyType(String jyType) {
                this.jyType = jyType;
            }

            public String getJyState() {
                return jyState;
            }

            public void setJyState(String jyState) {
                this.jyState = jyState;
            }

            public BigDecimal getJyMoney() {
                return jyMoney;
            }

            public void setJyMoney(BigDecimal jyMoney) {
                this.jyMoney = jyMoney;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
