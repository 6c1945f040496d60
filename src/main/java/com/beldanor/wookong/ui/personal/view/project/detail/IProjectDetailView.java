package com.beldanor.wookong.ui.personal.view.project.detail;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.beldanor.wookong.bean.ItemImage;
import com.beldanor.wookong.bean.SurplusTime;
import com.beldanor.wookong.ui.base.view.IWKBaseView;

/**
 * @描述： 获取项目详情，显示视图
 */

public interface IProjectDetailView extends IWKBaseView {
    /**
     * 设置项目封面
     */
    void setImageCover(ItemImage image);

    /**
     * 设置项目标题
     */
    void setTitle(String title);

    /**
     * 奖励设置
     */
    void setAward(String ac_semi_polling, String ac_polling);

    /**
     * 预期用时
     */
    void setExpectedTime(int expectedTime);

    /**
     * 剩余参与数
     */
    void setRespondentNumber(String surplus);

    /**
     * 剩余时间
     */
    void setRemainingTime(SurplusTime surplus);

    /**
     * 调查时间
     */
    void setSurveyTime(int properties, String startTime, String endTime);

    /**
     * 项目简介
     */
    void setDescription(String description);

    /**
     * 参与按钮样式
     */
    void setJoinButtonStyle(boolean clickable, @StringRes int textRes,
                            @ColorRes int colorRes, @DrawableRes int bgDrawable, @DrawableRes int leftDrawable);

    /**
     * 参与项目
     */
    void joinProject(String projectId, String number, long firstQuestionId, String questionDescription, String question);

    /**
     * 超过项目被访时间
     */
    void showOverTime(String date);

}
