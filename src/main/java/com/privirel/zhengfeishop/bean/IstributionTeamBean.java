/*
 * Holds a reply code and the team member rows; no field has a setter, so values are only read once
 * filled.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * Members of the user's distribution team: downline counts their own invitees, rebate_total the
 * rebate they brought in.
 */
public class IstributionTeamBean {

    private int code;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        /**
         * id is numeric, while create_time is kept as text and not parsed in this class.
         */
        private int id;
        private String name;
        private String url;
        /**
         * downline and rebate_total default to 0 when absent, so a member with no invitees reads
         * the same as one whose key is missing.
         */
        private int downline;
        private String create_time;
        private double rebate_total;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public int getDownline() {
            return downline;
        }

        public String getCreate_time() {
            return create_time;
        }

        public double getRebate_total() {
            return rebate_total;
        }
    }
}
