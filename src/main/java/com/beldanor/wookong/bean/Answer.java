/*
 * Persists one answer record through the cn.zy.db Model base class into the "option" table. A
 * record holds the user uid, the questionnaire number, the question number and a type, and stores
 * the selected, unselected and chosen options as plain strings. The short QNN and QN accessors
 * read and write the questionnaire_number and question_number columns.
 */
package com.beldanor.wookong.bean;

import cn.zy.db.Model;
import cn.zy.db.annotation.Column;
import cn.zy.db.annotation.Table;

@Table(name = "option")
public class Answer extends Model {
    /**
     * uid, option and type have no explicit column name, so their columns use the library's
     * default naming.
     */
    @Column
    private String uid;

    @Column(name = "questionnaire_number")
    private String qnn;

    @Column(name = "selected_option")
    private String selectedOption;

    @Column(name="unselected_option" )
    private String unselectedOption;

    @Column(name="choice_option" )
    private String choiceOption;

    @Column(name = "question_number")
    private String qn;

    @Column
    private String option;

    @Column
    private String type;

    public Answer() {
    }

    /**
     * Fills only the identifying fields and the type. The option fields stay null until they are
     * set.
     */
    public Answer(String uid, String qnn, String qn, String type) {
        this.uid = uid;
        this.qnn = qnn;
        this.qn = qn;
        this.type = type;
    }

    public String getUid() {

        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getQNN() {
        return qnn;
    }

    public void setQNN(String qnn) {
        this.qnn = qnn;
    }


    public String getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }

    public String getUnselectedOption() {
        return unselectedOption;
    }

    public void setUnselectedOption(String unselectedOption) {
        this.unselectedOption = unselectedOption;
    }

    public String getChoiceOption() {
        return choiceOption;
    }

    public void setChoiceOption(String choiceOption) {
        this.choiceOption = choiceOption;
    }

    public String getQN() {
        return qn;
    }

    public void setQN(String qn) {
        this.qn = qn;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
