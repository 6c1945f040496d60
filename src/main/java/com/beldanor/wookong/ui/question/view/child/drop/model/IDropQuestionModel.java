package com.beldanor.wookong.ui.question.view.child.drop.model;

import com.beldanor.wookong.bean.question.choice.Choice;
import com.beldanor.wookong.ui.question.view.child.base.model.IBaseQuestionModel;

import java.util.ArrayList;

/**
 * 描述:	    下拉类型Model接口
 */
public interface IDropQuestionModel extends IBaseQuestionModel {

    /**
     * 获取下拉题型中的选项集合对象
     *
     * @return 选项列表
     */
    Choice getDropChoice();


    /**
     * 按循环编号重排下拉题型中的选项
     *
     * @param loopNums 选项编号集合
     */
    void setLoopNum(ArrayList<String> loopNums);


    /**
     * 获取补充数据
     *
     * @return 返回从其他选项页面中获取的自定义文本
     */
    String getCustomText();
}
