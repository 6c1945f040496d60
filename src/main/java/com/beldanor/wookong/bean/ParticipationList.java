/*
 * Holds the list of questionnaires the user has taken part in. The wrapper's list carries one
 * ParticipationInfo per participation, each with its state, award and time strings and a nested
 * ProjectInfo describing the questionnaire itself. The classes only store values: every field is a
 * String except the SurplusTime and ItemImage objects, so any numeric or date handling happens in
 * the callers. The fields use snake_case names, so a name-based mapper can fill them without
 * annotations.
 */
package com.beldanor.wookong.bean;

import java.util.ArrayList;

/**
 * 参与的问卷列表的实体类
 */
public class ParticipationList {

    /**
     * Null until set. getList returns that null rather than an empty list, so callers need to
     * check it.
     */
    private ArrayList<ParticipationInfo> list;

    public ArrayList<ParticipationInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ParticipationInfo> list) {
        this.list = list;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing ParticipationList. Code
     * that builds one directly needs an outer instance, as in outer.new ParticipationInfo().
     */
    public class ParticipationInfo {

        /**
         * The record's id is held apart from project_id, and a project_id also appears inside
         * project_info.
         */
        private String id;
        private String project_id;
        private String questNumber;
        /**
         * States are kept as raw strings and their values are never checked here, so comparisons
         * must match the exact text supplied.
         */
        private String participate_state;
        private String award_state;
        private String projectStatus;
        private String award_type;
        /**
         * Money and points are stored as text, so any arithmetic needs parsing first, where a null
         * or non-numeric value would fail.
         */
        private String award_money;
        private String award_integral;
        /**
         * Creation and completion times are kept as text in whatever format they arrive in, with
         * no parsing or ordering check.
         */
        private String created_at;
        private String complete_at;
        /**
         * Left null when not supplied. Its fields are defined by SurplusTime.
         */
        private SurplusTime surplusTime;

        /**
         * Returned as is, so it is null whenever no details were set.
         */
        private ProjectInfo project_info;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getParticipate_state() {
            return participate_state;
        }

        public void setParticipate_state(String participate_state) {
            this.participate_state = participate_state;
        }

        public String getProjectStatus() {
            return projectStatus;
        }

        public void setProjectStatus(String projectStatus) {
            this.projectStatus = projectStatus;
        }

        public String getAward_state() {
            return award_state;
        }

        public void setAward_state(String award_state) {
            this.award_state = award_state;
        }

        public String getAward_type() {
            return award_type;
        }

        public void setAward_type(String award_type) {
            this.award_type = award_type;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getComplete_at() {
            return complete_at;
        }

        public void setComplete_at(String complete_at) {
            this.complete_at = complete_at;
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

        public SurplusTime getSurplusTime() {
            return surplusTime;
        }

        public void setSurplusTime(SurplusTime surplusTime) {
            this.surplusTime = surplusTime;
        }

        public ProjectInfo getProject_info() {
            return project_info;
        }

        public void setProject_info(ProjectInfo project_info) {
            this.project_info = project_info;
        }
    }

    /**
     * Also a non-static inner class, and separate from ProjectInfoList.ProjectInfo despite the
     * shared name. It carries only the questionnaire fields listed alongside a participation.
     */
    public class ProjectInfo {

        private String project_id;
        private String project_number;
        private String title;
        private String description;
        private String start_time;
        private String end_time;
        private String latest_answer_time;
        private String questNumber;
        private String expected_time;
        /**
         * Unlike ProjectInfoList.ProjectInfo, this getter does not create an empty ItemImage, so
         * it may return null.
         */
        private ItemImage front_cover;
        // 问卷回收状态
        private String respondent_quantity_state;

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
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

        public String getLatest_answer_time() {
            return latest_answer_time;
        }

        public void setLatest_answer_time(String latest_answer_time) {
            this.latest_answer_time = latest_answer_time;
        }

        public String getQuestNumber() {
            return questNumber;
        }

        public void setQuestNumber(String questNumber) {
            this.questNumber = questNumber;
        }

        public String getExpected_time() {
            return expected_time;
        }

        public void setExpected_time(String expected_time) {
            this.expected_time = expected_time;
        }

        public ItemImage getFront_cover() {
            return front_cover;
        }

        public void setFront_cover(ItemImage front_cover) {
            this.front_cover = front_cover;
        }

        public String getRespondent_quantity_state() {
            return respondent_quantity_state;
        }

        public void setRespondent_quantity_state(String respondent_quantity_state) {
            this.respondent_quantity_state = respondent_quantity_state;
        }
    }
}
