/*
 * Holds one level of an area list as rows of code and name; reading a row's adcode gives the key
 * for loading the next level down.
 */
package com.dradelio.hjbus.home.agent;

import java.util.List;

/**
 * Area list read by AgentActivity: rows of provinces or of one province's cities.
 */
public class CityBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * adcode is the area code that names the next level's file.
     */
    public static class RowsBean {

        private String adcode;
        /**
         * name is the text shown for the row.
         */
        private String name;

        public String getAdcode() {
            return adcode;
        }

        public String getName() {
            return name;
        }
    }
}
