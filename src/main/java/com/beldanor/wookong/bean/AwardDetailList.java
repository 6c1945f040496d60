/*
 * Holds a list of award entries, each with content text, a creation time and the points awarded,
 * all kept as strings. There are no setters, so the values are only read through the getters.
 */
package com.beldanor.wookong.bean;

import java.util.ArrayList;

/**
 * 奖励明细列表 (MONETARY_LIST)
 */
public class AwardDetailList {

    private ArrayList<AwardDetail> list;

    public ArrayList<AwardDetail> getList() {
        return list;
    }

    public static class AwardDetail {
        private String content;
        private String created_at;
        private String award_integral;

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getAward_integral() {
            return award_integral;
        }
    }
}
