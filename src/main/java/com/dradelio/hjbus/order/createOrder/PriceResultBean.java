/*
 * Parses a price reply. The outer object has status and message, and data holds a total and a list
 * of lines, each with an item name, its price and a show value. Everything stays text: "12.5" must
 * be parsed before use, and new BigDecimal("12.5") keeps it exact.
 */
package com.dradelio.hjbus.order.createOrder;

import java.util.List;

/**
 * Reply of /appICalc/bssCalcPrice.do: the price of an order and its lines.
 */
public class PriceResultBean {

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
     * price is in yuan, e.g. "12.5".
     */
    public static class DataBean {

        private String price;
        private List<PriceDtlBean> priceDtl;

        public String getPrice() {
            return price;
        }

        public List<PriceDtlBean> getPriceDtl() {
            return priceDtl;
        }

        public static class PriceDtlBean {

            private String item;
            private String price;
            /**
             * show is kept as a string as sent; this class gives it no meaning, so how it controls
             * display is decided by whoever reads it.
             */
            private String show;

            public String getItem() {
                return item;
            }

            public String getPrice() {
                return price;
            }

            public String getShow() {
                return show;
            }
        }
    }
}
