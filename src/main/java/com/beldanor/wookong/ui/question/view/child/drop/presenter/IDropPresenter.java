package com.beldanor.wookong.ui.question.view.child.drop.presenter;

import android.content.Context;
import android.os.Bundle;

import com.beldanor.wookong.bean.question.choice.Choice;
import com.beldanor.wookong.ui.base.model.WKResultListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:	    下拉类型 Presenter接口
 */
public interface IDropPresenter extends WKResultListener {

    /**
     * 解析选项参数
     *
     * @param jo 选项参数Json
     */
    void parseOptionJson(JSONObject jo) throws JSONException;

    /**
     * 跳转到下拉选项页面
     *
     * @param context 上下文对象
     */
    void go2DropOptionAc(Context context);

    /**
     * 选项排序完成后的回调
     *
     * @param itemChoices 选项集合对象
     */
    void sortOptionCallback(Choice itemChoices);

    /**
     * 设置从选项页面回传的附加数据
     *
     * @param data 回传的附加数据
     */
    void setExtraData(Bundle data);


    /**
     * 设置回答的内容
     *
     * @param answer 答案
     */
    void setAnswer(String answer);

    /**
     * 保存答案
     */
    void saveAnswer();


    /**
     * 获取在其他录入页面中输入的信息
     *
     * @return 附加文本对象
     */
    ArrayList<String> getWords();
}
