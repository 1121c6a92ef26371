/*
 * A mutable event whose setters return this, so a sender can build and post it in one chained
 * expression. Fields never set stay 0 or null, so a receiver should check code before reading the
 * others.
 */
package com.dradelio.hjbus;

/**
 * EventBus event. code 1001 carries the chosen goods (goodsType, weight in kilograms); 3001 asks
 * the order lists to reload, with the order number in message when a push sends it. In the price
 * setup, code is the row index and goodsType names the field that message fills.
 */
public class MessageEvent {

    private int code;
    private String message;
    private String goodsType;
    /**
     * weight is an int, so fractional kilograms cannot be carried; 2.5 kg would have to be rounded
     * by the sender.
     */
    private int weight;

    public int getCode() {
        return code;
    }

    public MessageEvent setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public MessageEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public MessageEvent setGoodsType(String goodsType) {
        this.goodsType = goodsType;
        return this;
    }

    public int getWeight() {
        return weight;
    }

    public MessageEvent setWeight(int weight) {
        this.weight = weight;
        return this;
    }
}
