/*
 * Single-choice model that keeps one recorded option and applies "other" text to it. getExtend and
 * getList return null.
 */
package com.beldanor.wookong.ui.question.view.child.choice.view.single.model;

import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.ui.question.view.child.choice.model.BaseChoiceModelImp;

public class SingleChoiceModelImp extends BaseChoiceModelImp  implements ISingleChoiceModel {

    private ItemChoice answerOption;

    @Override
    public Object getExtend() {
        return null;
    }

    @Override
    public void recordAnswer(ItemChoice option) {
        // Replaces any earlier answer, so only the latest choice is kept. A null argument clears
        // it.
        answerOption=option;
    }

    @Override
    public void setOtherOptionCustomText(String text) {
        // Text is applied only when the recorded option is the editable "other" one (edit == 1).
        // It is stored on the ItemChoice object itself, and in any other case it is ignored.
        if(null!=answerOption&&answerOption.getEdit()==1){
            answerOption.setCustomText(text);
        }
    }

    @Override
    public Object getList() {
        return null;
    }
    @Override
    public ItemChoice getCurrentAnswer(){
        return answerOption;
    }

}
