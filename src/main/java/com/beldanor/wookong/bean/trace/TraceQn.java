/*
 * Links one answered sub-question, stored as question_subject_number, to its project and
 * questionnaire through project_id and question_number, the same column names Trace uses. Unlike
 * Trace it does not extend Model.
 */
package com.beldanor.wookong.bean.trace;

import cn.zy.db.annotation.Column;
import cn.zy.db.annotation.Table;

@Table(name = "trace_question")
public class TraceQn {

    @Column(name = "project_id")
    private String projectID;
    @Column(name = "question_number")
    private String sbjNum;
    @Column(name = "question_subject_number")
    private String qnSbjID;

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getSbjNum() {
        return sbjNum;
    }

    public void setSbjNum(String sbjNum) {
        this.sbjNum = sbjNum;
    }

    public String getQnSbjID() {
        return qnSbjID;
    }

    public void setQnSbjID(String qnSbjID) {
        this.qnSbjID = qnSbjID;
    }
}
