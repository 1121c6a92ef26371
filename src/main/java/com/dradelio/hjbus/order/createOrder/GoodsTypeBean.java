/*
 * Parses the goods-type reply. The outer object has status and message, and data holds a list of
 * types, each carrying only a name. The setter lets a type be created in code as well as parsed.
 */
package com.dradelio.hjbus.order.createOrder;

import java.util.List;

/**
 * Reply of /appIBuss/showGoodsType.do: the goods types an order may carry.
 */
public class GoodsTypeBean {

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

        private List<GoodListBean> goodList;

        public List<GoodListBean> getGoodList() {
            return goodList;
        }

        /**
         * One goods type; SelectGoodsInfoActivity also builds these locally.
         */
        public static class GoodListBean {

            /**
             * good_name stays null if an entry lacks the key.
             */
            private String good_name;

            public String getGood_name() {
                return good_name;
            }

            public void setGood_name(String good_name) {
                this.good_name = good_name;
            }
        }
    }
}
