/*
 * Wraps the Choice handed to the option page and exposes its option list, which the presenter
 * feeds to the list adapter.
 */
package com.beldanor.wookong.ui.question.view.child.drop.model.option;

import com.beldanor.wookong.bean.question.choice.Choice;
import com.beldanor.wookong.bean.question.choice.ItemChoice;

import java.util.ArrayList;

/**
 * 描述:	    下拉类型选项 Model实现类  逻辑处理的地方
 */
public class DropOptionQuestionModelImp implements IDropOptionQuestionModel {


    private Choice dropChoice;

    public DropOptionQuestionModelImp(Choice dropChoice) {
        this.dropChoice = dropChoice;
    }

    @Override
    public ArrayList<ItemChoice> getDropOptionDataList() {

        if (dropChoice != null) {
            // Returns the Choice's list in whatever order the question page set. Null when no
            // Choice was passed.
            return dropChoice.getList();
        }

        return null;
    }
}
