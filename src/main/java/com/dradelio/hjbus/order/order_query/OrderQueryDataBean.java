/*
 * Holds the decoded reply of the order query as read-only data: a result code and message, then a
 * data block that carries either a page of orders with its page count, or one order's rider
 * location and state history. Every value except the page count is kept as a string, so callers
 * parse numbers and times themselves. There are no setters or constructors, so instances are only
 * filled by decoding a reply, with field names matching the reply's keys.
 */
package com.dradelio.hjbus.order.order_query;

import java.util.List;

/**
 * Reply of /appIOrder/queryOrder.do: one page of orders, or one order with its rider's place and
 * its history.
 */
public class OrderQueryDataBean {

    /**
     * Outcome code of the request, held as text like every value here except the page count;
     * message carries the text that comes with it.
     */
    private String resultCode;
    private String message;
    /**
     * If the reply has no data block, nothing assigns this field and it stays null, so check
     * resultCode and null before reading into it.
     */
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
     * locInfo and hisList come with a single order's query; locInfo may be null.
     */
    public static class DataBean {

        /**
         * page and orderList describe a page of the list form. Nothing in this class marks which
         * form a reply takes, so test each part for null before use.
         */
        private PageBean page;
        private List<OrderListBean> orderList;
        private LocInfoBean locInfo;
        private List<HisListBean> hisList;

        public PageBean getPage() {
            return page;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public LocInfoBean getLocInfo() {
            return locInfo;
        }

        public List<HisListBean> getHisList() {
            return hisList;
        }

        /**
         * Paging of the list: totalPage counts pages of the requested size.
         */
        public static class PageBean {

            /**
             * For example, 23 orders at a page size of 10 give a totalPage of 3, with the last
             * page holding 3 orders. Being an int, it reads 0 when the reply leaves it out.
             */
            private int totalPage;

            public int getTotalPage() {
                return totalPage;
            }
        }

        /**
         * One order. Times are yyyyMMddHHmmss; recvTime is "000000" for an instant order.
         * odState is the state's name (未接单, 已指派, 已接单, 配送中, 已送达, 已撤销).
         */
        public static class OrderListBean {

            private String orderNo;
            private String daySn;
            private String odState;
            private String startAddrName;
            private String sendUserName;
            private String sendPhone;
            private String endAddrName;
            private String recvUserName;
            private String recvPhone;
            private String weight;
            /**
             * weight and bussPrice arrive as text, so any sum or comparison needs parsing first
             * and must allow for an empty or malformed value.
             */
            private String bussPrice;
            private String comments;
            /**
             * The instant-order value "000000" is only six characters long. Code that parses
             * recvTime in the 14-character yyyyMMddHHmmss form must check for it first.
             */
            private String recvTime;
            /**
             * createTime and updateTime use the fixed-width, zero-padded 14-digit form, so
             * comparing them as strings gives the same order as comparing the times.
             */
            private String createTime;
            private String updateTime;
            private String billImg;
            private String riderName;
            private String riderPhone;
            private String sysPhone;

            public String getOrderNo() {
                return orderNo;
            }

            public String getDaySn() {
                return daySn;
            }

            public String getOdState() {
                return odState;
            }

            public String getStartAddrName() {
                return startAddrName;
            }

            public String getSendUserName() {
                return sendUserName;
            }

            public String getSendPhone() {
                return sendPhone;
            }

            public String getEndAddrName() {
                return endAddrName;
            }

            public String getRecvUserName() {
                return recvUserName;
            }

            public String getRecvPhone() {
                return recvPhone;
            }

            public String getWeight() {
                return weight;
            }

            public String getBussPrice() {
                return bussPrice;
            }

            public String getComments() {
                return comments;
            }

            public String getRecvTime() {
                return recvTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getBillImg() {
                return billImg;
            }

            public String getRiderName() {
                return riderName;
            }

            public String getRiderPhone() {
                return riderPhone;
            }

            public String getSysPhone() {
                return sysPhone;
            }
        }

        /**
         * Rider's place: locX is the longitude and locY the latitude.
         */
        public static class LocInfoBean {

            /**
             * Both coordinates arrive as text, so a map position needs each one parsed to a
             * number. Keep locX as the longitude and locY as the latitude when building it.
             */
            private String locX;
            private String locY;

            public String getLocX() {
                return locX;
            }

            public String getLocY() {
                return locY;
            }
        }

        /**
         * One step of the order's history: the state reached and when (yyyyMMddHHmmss).
         */
        public static class HisListBean {

            /**
             * OrderStatusAdapter shows this odState as given and formats createTime for display.
             * An empty or null createTime shows as blank there.
             */
            private String odState;
            private String createTime;

            public String getOdState() {
                return odState;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
