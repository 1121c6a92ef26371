/*
 * Parses the authorization reply. The outer object has status and message, and data holds the page
 * address for granting a new shop and the list of shops already granted, each known only by name.
 */
package com.dradelio.hjbus.order.order_interface.authoriz;

import java.util.List;

/**
 * Reply of /appIBuss/vwEleGrt.do: the shops granted to the interface and the page that
 * authorizes a new one.
 */
public class AuthorizBean {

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
     * eleGrtUrl is the address AuthorizListActivity opens in WebActivity.
     */
    public static class DataBean {

        private String eleGrtUrl;
        /**
         * eleGrtSpList stays null, not empty, when the reply has no list, so check for null before
         * counting.
         */
        private List<EleGrtSpListBean> eleGrtSpList;

        public String getEleGrtUrl() {
            return eleGrtUrl;
        }

        public List<EleGrtSpListBean> getEleGrtSpList() {
            return eleGrtSpList;
        }

        /**
         * One authorized shop.
         */
        public static class EleGrtSpListBean {

            /**
             * shopName is the only field, so two shops with the same name cannot be told apart
             * from this data.
             */
            private String shopName;

            public String getShopName() {
                return shopName;
            }
        }
    }
}
