/*
 * Parses one page of team notices. The outer object has status and message, and data holds the
 * paging count and a list of notices. Each notice ties its text to the posting team's id, name and
 * phone. There are no setters, so every value comes from parsing.
 */
package com.dradelio.hjbus.home.marqueeView;

import java.util.List;

/**
 * Reply of /appIBuss/vwCyNotice.do: one page of the city's team notices.
 */
public class MarqueeViewData {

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
        private List<TmListBean> tmList;

        public PageBean getPage() {
            return page;
        }

        public List<TmListBean> getTmList() {
            return tmList;
        }

        /**
         * Paging of the list: totalPage counts pages of the requested size.
         */
        public static class PageBean {

            /**
             * With 25 notices and pages of 10, totalPage is 3; with no notices it is 0.
             */
            private int totalPage;

            public int getTotalPage() {
                return totalPage;
            }
        }

        /**
         * One notice and the team that posted it.
         */
        public static class TmListBean {

            private String tmId;
            private String tmName;
            private String content;
            /**
             * phone is text, so leading zeros and separators stay exactly as sent.
             */
            private String phone;

            public String getTmId() {
                return tmId;
            }

            public String getTmName() {
                return tmName;
            }

            public String getContent() {
                return content;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
