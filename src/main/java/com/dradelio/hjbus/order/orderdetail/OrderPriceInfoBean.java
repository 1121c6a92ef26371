/*
 * Holds the decoded price breakdown of one order: a result code and message, then a data block
 * with a list of price lines. The lines have setters as well as getters, so they can be built in
 * code as well as decoded.
 */
package com.dradelio.hjbus.order.orderdetail;

import java.util.List;

/**
 * Reply of /appIOrder/odBPriceDtl.do: the price lines of an order.
 */
public class OrderPriceInfoBean {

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

        /**
         * Null if the reply has no price block. Each entry is one line of the breakdown, in the
         * order the reply lists them.
         */
        private List<PriceBean> price;

        public List<PriceBean> getPrice() {
            return price;
        }

        /**
         * One price line; ConfirmOrderActivity fills these from PriceResultBean lines.
         */
        public static class PriceBean {

            private String item;
            /**
             * price and show are kept exactly as the reply's text. Nothing here parses or
             * interprets them, so totals need parsing by the caller.
             */
            private String price;
            private String show;

            public String getItem() {
                return item;
            }

            public void setItem(String item) {
                this.item = item;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getShow() {
                return show;
            }

            public void setShow(String show) {
                this.show = show;
            }
        }
    }
}
