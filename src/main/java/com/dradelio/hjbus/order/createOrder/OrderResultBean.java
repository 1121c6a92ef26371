/*
 * Parses the order-creation reply. The outer object has status and message, and data holds the new
 * order's id and price. Both stay text as sent, so the price must be parsed before any arithmetic.
 */
package com.dradelio.hjbus.order.createOrder;

/**
 * Reply of /appIOrder/genOrder.do: the new order and the price it was made at.
 */
public class OrderResultBean {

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

        private String orderId;
        private String odPrice;

        public String getOrderId() {
            return orderId;
        }

        public String getOdPrice() {
            return odPrice;
        }
    }
}
