/*
 * Holds one page of questionnaires for a list screen. It contains two lists of ProjectInfo, one
 * general and one for the user's own questionnaires, plus page, offset and type values for paging.
 * Each ProjectInfo carries the questionnaire's identity, timing, quota states, awards and
 * answering limits, and an EndText with success and failure texts. Only two members do more than
 * store a value: getFront_cover never returns null because it creates an empty ItemImage on
 * demand, and overTime is filled from the overtime_time key through SerializedName.
 */
package com.beldanor.wookong.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页列表的多个问卷的实体类
 */
public class ProjectInfoList {
    /**
     * Either list may be null when not supplied, because nothing here replaces a missing list with
     * an empty one.
     */
    private ArrayList<ProjectInfo> list;                            //列表

    private ArrayList<ProjectInfo> myList;                            //我的问卷列表

    /**
     * page and offset are independent ints with no range check. Both read 0 when never set.
     */
    private int page;                                               //页码
    /**
     * Only stored and returned. No meaning or range for its values is defined in this class.
     */
    private int type;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Declared after its accessors, which makes no difference in Java. Like page, it reads 0 until
     * set.
     */
    private int offset;

    public ArrayList<ProjectInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ProjectInfo> list) {
        this.list = list;
    }

    public ArrayList<ProjectInfo> getMyList() {
        return myList;
    }

    public void setMyList(ArrayList<ProjectInfo> myList) {
        this.myList = myList;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A non-static inner class of ProjectInfoList, so an instance built directly needs an
     * enclosing list, as in outer.new ProjectInfo(). It is distinct from
     * ParticipationList.ProjectInfo.
     */
    public class ProjectInfo {

        private String project_number;                              //问卷编号
        private String project_id;                                  //问卷 ID
        private String questNumber;                                 //问题编号
        private String title;                                       //问卷标题
        private String description;                                 //问卷描述
        private String start_time;                                  //问卷的开始时间
        private String end_time;                                    //问卷过期时间
        private String complete_time;

        /**
         * Quantities and quota states are strings, not numbers, so callers must parse them or
         * compare the exact text. Nothing here checks them.
         */
        private String respondent_surplus_quantity;                 //受访者剩余数量
        private String interviewer_surplus_quantity;                //访问者剩余数量
        /**
         * Unlike most numeric-looking fields, expected_time and sample_type are ints, so they read
         * 0 when absent instead of null.
         */
        private int expected_time;                                  //预计时间
        private String sample_quantity_state;                       // 受访者配额是否开放
        private String respondent_quantity_state;                   // 问卷回收状态
        private String interviewer_quantity_state;                  //受访者是否饱和
        private ItemImage front_cover;                               //封面图片
        private EndText answerEndText;
        /**
         * Stored as raw text, so a missing value is null rather than a false flag.
         */
        private String user_participate_state;                      //是否已经答过
        private String latest_answer_time;
        private int sample_type;
        private String award_money;                                 //金额奖励
        private String award_integral;                              //积分奖励
        /**
         * The answer-count limit and the quota check are strings, and an absent value leaves them
         * null.
         */
        private String app_unlimited_answer;                        //手机作答次数
        private String verify_quota;                                //验证配额
        /**
         * The JSON key overtime_time maps to this field under a different Java name. As a
         * primitive long, it reads 0 when the key is missing.
         */
        @SerializedName("overtime_time")
        private long overTime;                                    //问卷过期时间

        /**
         * Left null when absent. Unlike the cover image, no default object is created for it.
         */
        private SurplusTime surplusTime;

        public long getOverTime() {
            return overTime;
        }

        public void setOverTime(long overTime) {
            this.overTime = overTime;
        }

        public String getLatest_answer_time() {
            return latest_answer_time;
        }

        public void setLatest_answer_time(String latest_answer_time) {
            this.latest_answer_time = latest_answer_time;
        }

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public String getQuestNumber() {
            return questNumber;
        }

        public void setQuestNumber(String questNumber) {
            this.questNumber = questNumber;
        }

        public String getProject_number() {
            return project_number;
        }

        public void setProject_number(String project_number) {
            this.project_number = project_number;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * No default is created, so this returns null when no end texts were supplied.
         */
        public EndText getAnswerEndText() {
            return answerEndText;
        }

        public void setAnswerEndText(EndText answerEndText) {
            this.answerEndText = answerEndText;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getComplete_time() {
            return complete_time;
        }

        public void setComplete_time(String complete_time) {
            this.complete_time = complete_time;
        }

        public String getRespondent_surplus_quantity() {
            return respondent_surplus_quantity;
        }

        public void setRespondent_surplus_quantity(String respondent_surplus_quantity) {
            this.respondent_surplus_quantity = respondent_surplus_quantity;
        }

        public String getInterviewer_surplus_quantity() {
            return interviewer_surplus_quantity;
        }

        public void setInterviewer_surplus_quantity(String interviewer_surplus_quantity) {
            this.interviewer_surplus_quantity = interviewer_surplus_quantity;
        }

        public int getExpected_time() {
            return expected_time;
        }

        public void setExpected_time(int expected_time) {
            this.expected_time = expected_time;
        }

        public String getSample_quantity_state() {
            return sample_quantity_state;
        }

        public void setSample_quantity_state(String sample_quantity_state) {
            this.sample_quantity_state = sample_quantity_state;
        }

        public String getRespondent_quantity_state() {
            return respondent_quantity_state;
        }

        public void setRespondent_quantity_state(String respondent_quantity_state) {
            this.respondent_quantity_state = respondent_quantity_state;
        }

        public String getInterviewer_quantity_state() {
            return interviewer_quantity_state;
        }

        public void setInterviewer_quantity_state(String interviewer_quantity_state) {
            this.interviewer_quantity_state = interviewer_quantity_state;
        }

        public ItemImage getFront_cover() {
            // Creates and keeps an empty ItemImage on first access when none was set, so callers
            // can read cover fields without a null check. The placeholder then stays in the
            // object, and later calls return it.
            if (front_cover == null) {
                front_cover = new ItemImage();
            }
            return front_cover;
        }

        /**
         * Passing null is allowed. The next getFront_cover call then replaces it with a fresh
         * empty ItemImage.
         */
        public void setFront_cover(ItemImage front_cover) {
            this.front_cover = front_cover;
        }

        public SurplusTime getSurplusTime() {
            return surplusTime;
        }

        public void setSurplusTime(SurplusTime surplusTime) {
            this.surplusTime = surplusTime;
        }

        public String getUser_participate_state() {
            return user_participate_state;
        }

        public void setUser_participate_state(String user_participate_state) {
            this.user_participate_state = user_participate_state;
        }

        public int getSample_type() {
            return sample_type;
        }

        public void setSample_type(int sample_type) {
            this.sample_type = sample_type;
        }

        public String getAward_money() {
            return award_money;
        }

        public void setAward_money(String award_money) {
            this.award_money = award_money;
        }

        public String getAward_integral() {
            return award_integral;
        }

        public void setAward_integral(String award_integral) {
            this.award_integral = award_integral;
        }

        public String getApp_unlimited_answer() {
            return app_unlimited_answer;
        }

        public void setApp_unlimited_answer(String app_unlimited_answer) {
            this.app_unlimited_answer = app_unlimited_answer;
        }

        public String getVerify_quota() {
            return verify_quota;
        }

        public void setVerify_quota(String verify_quota) {
            this.verify_quota = verify_quota;
        }
    }

    /**
     * Implements Serializable so that an instance can be handed to APIs that take a Serializable.
     * Both texts are null until set.
     */
    public class EndText implements Serializable {

        private String success;
        private String fail;

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public String getFail() {
            return fail;
        }

        public void setFail(String fail) {
            this.fail = fail;
        }
    }
}
