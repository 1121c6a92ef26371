/*
 * Parses one page of common addresses. The outer object has status and message, and data holds the
 * paging counts and the address list. Each AddrListBean packs some values as comma-joined text
 * that readers must split themselves. Nothing here sets a field, so every value comes from
 * parsing.
 */
package com.dradelio.hjbus.home.commonAdr;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /appAddr/viewBsAddrList.do: one page of the merchant's common addresses.
 */
public class CommonAdrBean {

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
        private List<AddrListBean> addrList;

        public PageBean getPage() {
            return page;
        }

        public List<AddrListBean> getAddrList() {
            return addrList;
        }

        /**
         * Paging of the list: totalPage counts pages of the requested size.
         */
        public static class PageBean {

            private int totalPage;
            /**
             * totalResult counts addresses over all pages: with pages of 10 and 23 addresses,
             * totalPage is 3 and totalResult is 23.
             */
            private int totalResult;

            public int getTotalPage() {
                return totalPage;
            }

            public int getTotalResult() {
                return totalResult;
            }
        }

        /**
         * One address. Serializable because CommonAdrAdapter hands it to CommonAdrAddActivity in
         * an Intent. addrName is "name,detail", addrXy is "latitude,longitude" and defalutFlag
         * is "Y" for the default address.
         */
        public static class AddrListBean implements Serializable {

            private String addrNo;
            private String cityCode;
            private String cityName;
            /**
             * Splitting on the first comma gives the name and then the detail; a detail that
             * itself contains commas stays whole only if the split is limited to two parts.
             */
            private String addrName;
            /**
             * Splitting "30.5,114.3" on the comma gives latitude 30.5 at index 0 and longitude
             * 114.3 at index 1.
             */
            private String addrXy;
            private String userName;
            private String phoneNumber;
            /**
             * Compare this with "Y" using equals, not ==, because the string comes from parsing
             * and is a separate object.
             */
            private String defalutFlag;

            public String getAddrNo() {
                return addrNo;
            }

            public String getCityCode() {
                return cityCode;
            }

            public String getCityName() {
                return cityName;
            }

            public String getAddrName() {
                return addrName;
            }

            public String getAddrXy() {
                return addrXy;
            }

            public String getUserName() {
                return userName;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public String getDefalutFlag() {
                return defalutFlag;
            }
        }
    }
}
