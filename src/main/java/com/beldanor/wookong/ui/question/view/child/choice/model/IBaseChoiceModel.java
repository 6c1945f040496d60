/*
 * Model contract for choice questions. It adds answer recording, custom text for the "other"
 * option, and read access to the parsed options, quote and rank.
 */
package com.beldanor.wookong.ui.question.view.child.choice.model;

import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.bean.question.choice.Quote;
import com.beldanor.wookong.ui.question.view.child.base.model.IBaseQuestionModel;

import java.util.ArrayList;

public interface IBaseChoiceModel extends IBaseQuestionModel {
    /**
     * Each implementation decides how a chosen option is kept, for example replacing or
     * accumulating.
     */
    void recordAnswer(ItemChoice option);
    void setOtherOptionCustomText(String text);
    ArrayList<ItemChoice> getOptions();
    Quote getQuote();
    String getRank();
}
