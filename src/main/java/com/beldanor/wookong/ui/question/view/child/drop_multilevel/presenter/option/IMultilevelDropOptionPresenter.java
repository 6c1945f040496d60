/*
 * Presenter contract for one level of the multilevel option screen. Row clicks either descend or
 * answer, results from deeper screens are fed back, and back or close end the screen. As a
 * WKResultListener it also receives request results.
 */
package com.beldanor.wookong.ui.question.view.child.drop_multilevel.presenter.option;

import com.beldanor.wookong.bean.question.drop.MultilevelDropAnswerList;
import com.beldanor.wookong.bean.question.drop.MultilevelLower;
import com.beldanor.wookong.ui.base.model.WKResultListener;

import java.util.ArrayList;

public interface IMultilevelDropOptionPresenter extends WKResultListener {
    void goToNextStep(String number, MultilevelLower multilevelLower);

    void setDropOptionAdapter(ArrayList<MultilevelLower> multilevelLowerArrayList);

    void answerDataCallback(MultilevelDropAnswerList multilevelDropAnswerList);

    void nextLevelDataCallback(MultilevelLower multilevelLower);

    void backToPreviousLevel();

    void closeAllOption();

    void adapterNotifyDataSetChanged();

    MultilevelLower getMultilevelLower();

    void getDropOptionAdapter();
}
