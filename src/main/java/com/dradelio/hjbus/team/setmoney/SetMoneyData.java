/*
 * Holds the decoded team price setup: a result code and message, then a starting price, a bonus, a
 * list of distance steps and a list of time periods. Both row classes have setters, so the screen
 * that edits the setup can change rows in place. The time-period rows are what SetMoneyAdapter
 * shows and deletes, and every nested class is Serializable so the whole tree can travel in an
 * Intent extra.
 */
package com.dradelio.hjbus.team.setmoney;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /appBuItm/goPriceSetup.do: the team's price setup. Serializable, all the way down,
 * because LeaderTeamActivity passes it to SetMoneyActivity in an Intent.
 */
public class SetMoneyData implements Serializable {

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

    public static class DataBean implements Serializable {

        /**
         * startPrice and bonus are text, so parse them before any arithmetic and allow for an
         * empty value.
         */
        private String startPrice;
        private String bonus;
        /**
         * Nothing here sorts the lists, so row order is the reply's order. A list is null if the
         * reply leaves it out.
         */
        private List<KmPriceListBean> kmPriceList;
        private List<TimePriceListBean> timePriceList;

        public String getStartPrice() {
            return startPrice;
        }

        public String getBonus() {
            return bonus;
        }

        public List<KmPriceListBean> getKmPriceList() {
            return kmPriceList;
        }

        public List<TimePriceListBean> getTimePriceList() {
            return timePriceList;
        }

        /**
         * One distance step: from km, every unitKm costs unitPrice.
         */
        public static class KmPriceListBean implements Serializable {

            /**
             * id is the only numeric field in the row; being an int, it reads 0 when the reply
             * leaves it out.
             */
            private int id;
            /**
             * Following the rule above, km "3", unitKm "1" and unitPrice "2" make a 5 km trip cost
             * 2 units of 2 past the 3 km mark, which is 4. All three values are text that the
             * caller must parse.
             */
            private String km;
            private String unitKm;
            private String unitPrice;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getKm() {
                return km;
            }

            public void setKm(String km) {
                this.km = km;
            }

            public String getUnitKm() {
                return unitKm;
            }

            public void setUnitKm(String unitKm) {
                this.unitKm = unitKm;
            }

            public String getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(String unitPrice) {
                this.unitPrice = unitPrice;
            }
        }

        /**
         * One time period: stTime to edTime (hours) adds timePrice, described by desc.
         */
        public static class TimePriceListBean implements Serializable {

            /**
             * stTime and edTime hold a bare hour from 0 to 24 as text. SetMoneyAdapter shows them
             * with ":00" appended and posts picks back in the same bare form.
             */
            private String stTime;
            private String edTime;
            private String timePrice;
            private String desc;
            /**
             * A real boolean that reads false when the reply lacks it. SetMoneyAdapter's checkbox
             * shows it and reports changes as events.
             */
            private boolean onflag;

            public String getStTime() {
                return stTime;
            }

            public void setStTime(String stTime) {
                this.stTime = stTime;
            }

            public String getEdTime() {
                return edTime;
            }

            public void setEdTime(String edTime) {
                this.edTime = edTime;
            }

            public String getTimePrice() {
                return timePrice;
            }

            public void setTimePrice(String timePrice) {
                this.timePrice = timePrice;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public boolean isOnflag() {
                return onflag;
            }

            public void setOnflag(boolean onflag) {
                this.onflag = onflag;
            }
        }
    }
}
