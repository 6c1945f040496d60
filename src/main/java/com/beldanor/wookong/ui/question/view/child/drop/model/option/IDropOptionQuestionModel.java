package com.beldanor.wookong.ui.question.view.child.drop.model.option;

import com.beldanor.wookong.bean.question.choice.ItemChoice;

import java.util.ArrayList;

/**
 * 描述:	    下拉类型选项 Model接口
 */
public interface IDropOptionQuestionModel {

    /**
     * 获取下拉题型的选项数据
     *
     * @return 下拉题型的选项数据
     */
    ArrayList<ItemChoice> getDropOptionDataList();

}
