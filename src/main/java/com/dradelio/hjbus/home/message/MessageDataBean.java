/*
 * Parses one page of messages. The outer object has status and message, and data holds the paging
 * count and a list of entries. One entry type carries two field groups, the plain message fields
 * and the act_ fields. Any field the reply does not send stays null.
 */
package com.dradelio.hjbus.home.message;

import java.util.List;

/**
 * Reply of /appIBuss/sendMessage.do: one page of the merchant's messages.
 */
public class MessageDataBean {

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
        private List<MessListBean> messList;

        public PageBean getPage() {
            return page;
        }

        public List<MessListBean> getMessList() {
            return messList;
        }

        /**
         * Paging of the list: totalPage counts pages of the requested size.
         */
        public static class PageBean {

            /**
             * With 12 messages and pages of 10, totalPage is 2, so after page 2 there is nothing
             * further to fetch.
             */
            private int totalPage;

            public int getTotalPage() {
                return totalPage;
            }
        }

        /**
         * One message. MessageAdapter shows title_main and content_1; HuodongAdapter shows the
         * act_ fields.
         */
        public static class MessListBean {

            /**
             * These fields stay null when an entry carries only act_ fields, so a reader should
             * not assume both groups are present.
             */
            private String title_main;
            private String content_1;
            private String act_name;
            private String act_content;
            private String act_img;

            public String getTitle_main() {
                return title_main;
            }

            public String getContent_1() {
                return content_1;
            }

            public String getAct_name() {
                return act_name;
            }

            public String getAct_content() {
                return act_content;
            }

            public String getAct_img() {
                return act_img;
            }
        }
    }
}
