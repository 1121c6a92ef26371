/*
 * Parses one page of interface orders. The outer object has status and message, and data holds the
 * paging count, the order list and the tip for an empty list. Every order field is text, so
 * callers convert times and prices themselves.
 */
package com.dradelio.hjbus.order.order_interface;

import java.util.List;

/**
 * Reply of /appIBuss/infeOrd.do: one page of orders received through the platform interfaces.
 */
public class InterfOrderListBean {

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
     * jkfdDesc is the tip shown when the list is empty.
     */
    public static class DataBean {

        private PageBean page;
        private List<OdListBean> odList;
        private String jkfdDesc;

        public PageBean getPage() {
            return page;
        }

        public List<OdListBean> getOdList() {
            return odList;
        }

        public String getJkfdDesc() {
            return jkfdDesc;
        }

        /**
         * Paging of the list: totalPage counts pages of the requested size.
         */
        public static class PageBean {

            /**
             * With 31 orders and pages of 15, totalPage is 3.
             */
            private int totalPage;

            public int getTotalPage() {
                return totalPage;
            }
        }

        /**
         * One interface order. recvTime is yyyyMMddHHmmss, or "000000" for an instant order;
         * buPirce is the price in fen; daySn names the platform and the day's number.
         */
        public static class OdListBean {

            private String orderNo;
            private String dsfOrderId;
            private String daySn;
            /**
             * distance is text, and this class fixes no unit for it.
             */
            private String distance;
            /**
             * A 14-character value splits at offsets 4, 6, 8, 10 and 12 into year, month, day,
             * hour, minute and second. "000000" has only six characters, so test for it before
             * slicing, or substring(8, 10) throws.
             */
            private String recvTime;
            /**
             * Fen to yuan is division by 100, so "1250" is 12.50 yuan. Parsing it as an integer
             * first avoids floating point rounding.
             */
            private String buPirce;
            private String startAddrName;
            private String endAddrName;
            private String comments;

            public String getOrderNo() {
                return orderNo;
            }

            public String getDsfOrderId() {
                return dsfOrderId;
            }

            public String getDaySn() {
                return daySn;
            }

            public String getDistance() {
                return distance;
            }

            public String getRecvTime() {
                return recvTime;
            }

            public String getBuPirce() {
                return buPirce;
            }

            public String getStartAddrName() {
                return startAddrName;
            }

            public String getEndAddrName() {
                return endAddrName;
            }

            public String getComments() {
                return comments;
            }
        }
    }
}
