/*
 * Model contract for the multilevel drop question: it supplies the root level data and takes a
 * chosen level's options back.
 */
package com.beldanor.wookong.ui.question.view.child.drop_multilevel.model;

import com.beldanor.wookong.bean.question.drop.MultilevelLower;
import com.beldanor.wookong.ui.question.view.child.base.model.IBaseQuestionModel;

public interface IMultilevelDropModel extends IBaseQuestionModel {

	MultilevelLower getMultilevelLowerData();

	void nextLevelDataCallback(MultilevelLower multilevelLower);
}
