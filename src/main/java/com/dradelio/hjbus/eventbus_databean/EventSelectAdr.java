/*
 * Mutable holder for an address record: a code, the address name and detail, two location strings,
 * and a user name and phone. Each setter stores its value and returns this, so an instance can be
 * built in one chained expression; every field stays null or 0 until set.
 */
package com.dradelio.hjbus.eventbus_databean;

public class EventSelectAdr {

    /**
     * Defaults to 0 when never set; no setter checks it, so any int is kept exactly as given.
     */
    private int code;
    private String adrName;
    private String adrDetail;
    private String adrLatlng;
    private String adrLongitude;
    private String userName;
    private String userPhone;

    public int getCode() {
        return code;
    }

    public EventSelectAdr setCode(int code) {
        this.code = code;
        return this;
    }

    public String getAdrName() {
        return adrName;
    }

    public EventSelectAdr setAdrName(String adrName) {
        this.adrName = adrName;
        return this;
    }

    public String getAdrDetail() {
        return adrDetail;
    }

    public EventSelectAdr setAdrDetail(String adrDetail) {
        this.adrDetail = adrDetail;
        return this;
    }

    public String getAdrLatlng() {
        return adrLatlng;
    }

    public EventSelectAdr setAdrLatlng(String adrLatlng) {
        this.adrLatlng = adrLatlng;
        return this;
    }

    public String getAdrLongitude() {
        return adrLongitude;
    }

    public EventSelectAdr setAdrLongitude(String adrLongitude) {
        this.adrLongitude = adrLongitude;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public EventSelectAdr setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public EventSelectAdr setUserPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }
}
