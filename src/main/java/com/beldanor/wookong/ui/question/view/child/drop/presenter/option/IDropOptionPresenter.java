package com.beldanor.wookong.ui.question.view.child.drop.presenter.option;

import android.support.v7.widget.RecyclerView;

import com.beldanor.wookong.bean.question.choice.ItemChoice;

/**
 * 描述:	    下拉类型选项 Presenter接口
 */
public interface IDropOptionPresenter {

    /**
     * 返回上一级别
     */
    void backToPreviousLevel();

    /**
     * 进入到下一个流程 如果是自定义项就弹出dialog对话框，非自定义项就将选择的值直接返回
     */
    void goToNextStep(ItemChoice choiceItem);

    /**
     * 选项最终的数据处理
     */
    void answerDataCallback(ItemChoice choiceItem);

    /**
     * 获取列表适配器
     *
     * @return 适配器对象
     */
    RecyclerView.Adapter getDropOptionAdapter();

    /**
     * 获取 其他，请注明
     *
     * @return 其他项的文本
     */
    String getOtherTextValue();
}
