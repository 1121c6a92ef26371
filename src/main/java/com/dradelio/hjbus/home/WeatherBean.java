/*
 * Holds a parsed weather reply as nested lists. The top level has a status and a results list.
 * Each result has index entries with a text description and a list of per-day weather entries.
 * There are no setters, so values come only from parsing, and any list is null if the reply omits
 * it.
 */
package com.dradelio.hjbus.home;

import java.util.List;

/**
 * Reply of the weather service HomeActivity asks for the title city.
 */
public class WeatherBean {

    private String status;
    private List<ResultsBean> results;

    public String getStatus() {
        return status;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    /**
     * weather_data holds one entry a day, today first.
     */
    public static class ResultsBean {

        private List<IndexBean> index;
        private List<WeatherDataBean> weather_data;

        public List<IndexBean> getIndex() {
            return index;
        }

        public List<WeatherDataBean> getWeather_data() {
            return weather_data;
        }

        public static class IndexBean {

            private String des;

            public String getDes() {
                return des;
            }
        }

        public static class WeatherDataBean {

            /**
             * date, weather, wind and temperature are kept as the text received; no number or date
             * parsing happens here.
             */
            private String date;
            private String dayPictureUrl;
            private String weather;
            private String wind;
            private String temperature;

            public String getDate() {
                return date;
            }

            public String getDayPictureUrl() {
                return dayPictureUrl;
            }

            public String getWeather() {
                return weather;
            }

            public String getWind() {
                return wind;
            }

            public String getTemperature() {
                return temperature;
            }
        }
    }
}
