/*
 * Presenter contract for a multilevel drop-down question; it adds only the call that opens the
 * option-picking activity.
 */
package com.beldanor.wookong.ui.question.view.child.drop_multilevel.presenter;

import android.content.Context;

import com.beldanor.wookong.ui.question.view.child.base.presenter.IBaseQuestionPresenter;

public interface IMultilevelDropPresenter extends IBaseQuestionPresenter {
    void go2MultilevelDropOptionAc(Context context);
}
