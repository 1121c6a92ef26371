/*
 * Carries one int code as an EventBus event.
 */
package com.dradelio.hjbus.untils.bean;

/**
 * EventBus event that carries only a code: 301 reloads the team, 8888 and 7777 report an online
 * payment as paid or failed, 10001 reports the payment time running out.
 */
public class EventData {

    private int code;

    public int getCode() {
        return code;
    }

    /**
     * Returns this, so an event can be built and posted in one expression: new
     * EventData().setCode(301).
     */
    public EventData setCode(int code) {
        this.code = code;
        return this;
    }
}
