/*
 * Holds one page of team messages from the reply: a result code, a message, and data with paging
 * info and the message list. Only getters exist, and nothing here sets or checks the fields.
 */
package com.dradelio.hjbus.team.shenhe;

import java.util.List;

/**
 * Reply of /appBuItm/tmMess.do: one page of the team's messages.
 */
public class ShenMessageBean {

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

        /**
         * getPage and getMessList return whatever the fields hold, which is null if they were
         * never set.
         */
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
             * An int, so it stays 0 if never set.
             */
            private int totalPage;

            public int getTotalPage() {
                return totalPage;
            }
        }

        /**
         * One message; ShenMessageAdapter shows content_1.
         */
        public static class MessListBean {

            private String content_1;

            public String getContent_1() {
                return content_1;
            }
        }
    }
}
