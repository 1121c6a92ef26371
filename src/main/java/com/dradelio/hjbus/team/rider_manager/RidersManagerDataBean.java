/*
 * Holds the decoded reply that lists a team's riders one page at a time: a result code and
 * message, then a data block with the page count, the rider rows and an image address prefix.
 * Every row value is text, including the counts, the work flag and the work time, so callers parse
 * them before arithmetic. Only comment can be changed after decoding.
 */
package com.dradelio.hjbus.team.rider_manager;

import java.util.List;

/**
 * Reply of /appBuItm/vwRiList.do: one page of the team's riders.
 */
public class RidersManagerDataBean {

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

        private PageBean page;
        private List<RiListBean> riList;
        private String imgUrl;

        public PageBean getPage() {
            return page;
        }

        public List<RiListBean> getRiList() {
            return riList;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        /**
         * Paging of the list: totalPage counts pages of the requested size.
         */
        public static class PageBean {

            /**
             * Being an int, it reads 0 pages when the reply leaves it out. For example, 25 riders
             * at 10 a page give 3.
             */
            private int totalPage;

            public int getTotalPage() {
                return totalPage;
            }
        }

        /**
         * One rider. is_work is "1" while at work and is_work_time is in seconds.
         */
        public static class RiListBean {

            private String rider_id;
            private String rider_name;
            private String phone_number;
            /**
             * order_num is a count sent as text and needs parsing before use in sums.
             */
            private String order_num;
            /**
             * Compare as "1".equals(getIs_work()), so a missing value counts as not at work
             * instead of failing.
             */
            private String is_work;
            /**
             * is_work_time counts seconds. For example, "5400" is 90 minutes, which splits into 1
             * hour and 30 minutes for display.
             */
            private String is_work_time;
            private String isWorkFull;
            private String comment;

            public String getRider_id() {
                return rider_id;
            }

            public String getRider_name() {
                return rider_name;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public String getOrder_num() {
                return order_num;
            }

            public String getIs_work() {
                return is_work;
            }

            public String getIs_work_time() {
                return is_work_time;
            }

            public String getIsWorkFull() {
                return isWorkFull;
            }

            public String getComment() {
                return comment;
            }

            /**
             * comment is the only writable field, so a row's comment can be changed in place after
             * decoding.
             */
            public void setComment(String comment) {
                this.comment = comment;
            }
        }
    }
}
