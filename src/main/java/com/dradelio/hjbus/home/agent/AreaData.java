/*
 * Plain holder pairing an area name with its code, both package-private.
 */
package com.dradelio.hjbus.home.agent;

public class AreaData {
    String name;
    String code;
}
