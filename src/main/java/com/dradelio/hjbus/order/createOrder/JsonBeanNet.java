/*
 * Holds a three-level tree for a linked picker: each top item has a name and a list of CityBean
 * children, and each CityBean has a list of AreaBean leaves. Only the top level has a getter and
 * toString. The lower levels can be set here but not read back through this class.
 */
package com.dradelio.hjbus.order.createOrder;

import java.util.List;

/**
 * First column of a three-level picker (day, hour, minute in ConfirmOrderActivity; whole and
 * tenth kilometres in the price setup), built locally. The picker shows each item's name.
 */
public class JsonBeanNet {

    private String name;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    /**
     * The text a picker column shows for this item.
     */
    @Override
    public String toString() {
        // If name was never set, this returns null.
        return name;
    }

    /**
     * Second level: an hour, or the tenths of a kilometre.
     */
    public static class CityBean {

        private String name;
        private List<AreaBean> area;

        public void setName(String name) {
            this.name = name;
        }

        public void setArea(List<AreaBean> area) {
            this.area = area;
        }
    }

    /**
     * Third level: a minute.
     */
    public static class AreaBean {

        private String name;

        public void setName(String name) {
            this.name = name;
        }
    }
}
