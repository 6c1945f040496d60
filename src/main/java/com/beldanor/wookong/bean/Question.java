/*
 * Persists one question through the cn.zy.db Model base class into the "question" table. Each row
 * holds the question's number, its type, a JSON string and two int flags: one for whether an
 * answer is needed and one for whether an answer has been given.
 */
package com.beldanor.wookong.bean;

import cn.zy.db.Model;
import cn.zy.db.annotation.Column;
import cn.zy.db.annotation.Table;

@Table(name = "question")
public class Question extends Model {
    @Column(name = "question_number")
    private String qn;

    @Column(name = "question_type")
    private String qt;

    /**
     * Stored as the text it is given. No parsing happens here.
     */
    @Column
    private String json;

    @Column(name = "is_need_answer")
    private int isNeedAnswer;

    @Column(name = "is_answered")
    private int isAnswered;

    public Question() {
    }

    /**
     * Defaults a new question to needing an answer (1) and not yet answered (0). The four-argument
     * constructor sets both flags explicitly instead.
     */
    public Question(String qn, String qt) {
        this.qn = qn;
        this.qt = qt;
        this.isNeedAnswer = 1;
        this.isAnswered = 0;
    }

    public Question(String qn, String qt, int isNeedAnswer, int isAnswered) {
        this.qn = qn;
        this.qt = qt;
        this.isNeedAnswer = isNeedAnswer;
        this.isAnswered = isAnswered;
    }

    public int getIsNeedAnswer() {
        return isNeedAnswer;
    }

    public void setIsNeedAnswer(int isNeedAnswer) {
        this.isNeedAnswer = isNeedAnswer;
    }

    public int getIsAnswered() {
        return isAnswered;
    }

    public void setIsAnswered(int isAnswered) {
        this.isAnswered = isAnswered;
    }

    public String getQN() {
        return qn;
    }

    public void setQN(String qn) {
        this.qn = qn;
    }

    public String getQT() {
        return qt;
    }

    public void setQT(String qt) {
        this.qt = qt;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

}
