/*
 * Holds the decoded reply that lists a team's merchants one page at a time: a result code and
 * message, then a data block with the page count, the merchant rows and an image address prefix.
 * Rows are read-only apart from comment, which has a setter so it can be changed after decoding.
 * All row values are strings, kept exactly as the reply sends them.
 */
package com.dradelio.hjbus.team.busi_manager;

import java.util.List;

/**
 * Reply of /appBuItm/vwBuList.do: one page of the team's merchants.
 */
public class BusiManagerDataBean {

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
     * imgUrl is the prefix put before each row's tx_url.
     */
    public static class DataBean {

        private PageBean page;
        private List<BuListBean> buList;
        /**
         * Joined as imgUrl followed by tx_url, so any separating slash must already be part of one
         * of the two values.
         */
        private String imgUrl;

        public PageBean getPage() {
            return page;
        }

        public List<BuListBean> getBuList() {
            return buList;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        /**
         * Paging of the list: totalPage counts pages of the requested size.
         */
        public static class PageBean {

            /**
             * Being an int, it reads 0 pages when the reply leaves it out. For example, 41
             * merchants at 20 a page give 3.
             */
            private int totalPage;

            public int getTotalPage() {
                return totalPage;
            }
        }

        /**
         * One merchant. Keys keep the server's underscore names.
         */
        public static class BuListBean {

            private String buss_id;
            private String bu_name;
            private String phone_number;
            private String tx_url;
            /**
             * day_od_num is a count sent as text, so parse it before comparing or summing,
             * allowing for an empty value.
             */
            private String day_od_num;
            private String sendAddr;
            private String comment;

            public String getBuss_id() {
                return buss_id;
            }

            public String getBu_name() {
                return bu_name;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public String getTx_url() {
                return tx_url;
            }

            public String getDay_od_num() {
                return day_od_num;
            }

            public String getSendAddr() {
                return sendAddr;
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
