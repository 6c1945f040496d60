package com.beldanor.wookong.ui.question.view.child.choice.view.single.presenter;

import com.beldanor.wookong.ui.question.view.child.choice.presenter.IBaseChoicePresenter;

/**
 * Marker type for the single choice presenter.
 */
public interface ISingleChoicePresenter extends IBaseChoicePresenter {
}
