/*
 * Holds the team ranking reply: a result code, a message, and a list of teams in rank order. Each
 * entry pairs a team's id and name with its leader's name and phone number, all kept as strings.
 */
package com.dradelio.hjbus.team.team_sort;

import java.util.List;

/**
 * Reply of /appBuItm/vwTmRank.do: the teams of an area in rank order.
 */
public class TeamSortBean {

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
         * No rank number is stored; a team's rank comes only from its index in this list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One team and its leader.
         */
        public static class ListBean {

            private String tmId;
            private String tmName;
            private String userName;
            private String phNum;

            public String getTmId() {
                return tmId;
            }

            public String getTmName() {
                return tmName;
            }

            public String getUserName() {
                return userName;
            }

            public String getPhNum() {
                return phNum;
            }
        }
    }
}
