/*
 * Four-level tree of place data: a country holds provinces, each province holds cities, each city
 * holds areas, and every level carries a code and a name. Setters return this so levels can be
 * built by chaining, and the list setters keep the caller's list reference rather than a copy.
 * AddressSelectActivity fills the tree with Gson from the area.json asset, so field names must
 * match that file's keys.
 */
package com.dradelio.hjbus.home;

import java.util.List;

public class AreaDataBean {

    private String countryCode;
    private String countryName;
    /**
     * Null until set or parsed; AddressSelectActivity loops over it with no null check, so the
     * parsed JSON must contain this list.
     */
    private List<ProvinceBean> provinceList;

    public String getCountryCode() {
        return countryCode;
    }

    public AreaDataBean setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public String getCountryName() {
        return countryName;
    }

    public AreaDataBean setCountryName(String countryName) {
        this.countryName = countryName;
        return this;
    }

    public List<ProvinceBean> getProvinceList() {
        return provinceList;
    }

    public AreaDataBean setProvinceList(List<ProvinceBean> provinceList) {
        this.provinceList = provinceList;
        return this;
    }

    /**
     * Static nested, so Gson can create it without an enclosing AreaDataBean instance.
     */
    public static class ProvinceBean {

        private String provinceCode;
        private String provinceName;
        /**
         * Read by index in AddressSelectActivity: position c here becomes position c in that
         * province's picker city list.
         */
        private List<CityBean> cityList;

        public String getProvinceCode() {
            return provinceCode;
        }

        public ProvinceBean setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
            return this;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public ProvinceBean setProvinceName(String provinceName) {
            this.provinceName = provinceName;
            return this;
        }

        public List<CityBean> getCityList() {
            return cityList;
        }

        public ProvinceBean setCityList(List<CityBean> cityList) {
            this.cityList = cityList;
            return this;
        }

        public static class CityBean {

            private String cityCode;
            private String cityName;
            /**
             * Not read by the city picker, which uses only province and city names.
             */
            private List<AreaBean> areaList;

            public String getCityCode() {
                return cityCode;
            }

            public CityBean setCityCode(String cityCode) {
                this.cityCode = cityCode;
                return this;
            }

            public String getCityName() {
                return cityName;
            }

            public CityBean setCityName(String cityName) {
                this.cityName = cityName;
                return this;
            }

            public List<AreaBean> getAreaList() {
                return areaList;
            }

            public CityBean setAreaList(List<AreaBean> areaList) {
                this.areaList = areaList;
                return this;
            }

            /**
             * Leaf level: holds only a code and a name, with no further list.
             */
            public static class AreaBean {

                private String areaCode;
                private String areaName;

                public String getAreaCode() {
                    return areaCode;
                }

                public AreaBean setAreaCode(String areaCode) {
                    this.areaCode = areaCode;
                    return this;
                }

                public String getAreaName() {
                    return areaName;
                }

                public AreaBean setAreaName(String areaName) {
                    this.areaName = areaName;
                    return this;
                }
            }
        }
    }
}
