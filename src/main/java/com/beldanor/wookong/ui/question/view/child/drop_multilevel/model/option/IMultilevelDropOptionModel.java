/*
 * Declares the operations for one level of the multilevel picker: loading and ordering the current
 * node's options, reading its level and title, building the next-level node with the answer path
 * so far, and replacing or reordering options.
 */
package com.beldanor.wookong.ui.question.view.child.drop_multilevel.model.option;

import com.beldanor.wookong.bean.question.drop.MultilevelDropAnswerList;
import com.beldanor.wookong.bean.question.drop.MultilevelLower;

import java.util.ArrayList;

public interface IMultilevelDropOptionModel {

	void getDropOptionDataList();

	/**
	 * 获取当前层级
	 */
	int getCurrentLevel();

	/**
	 * 获取当前标题
	 */
	String getCurrentTitle();

	/**
	 * 获取当前答案的下一级数据
	 */
	MultilevelLower getMultilevelLower(String lowerAnswers, MultilevelLower multilevelLower);


	/**
	 * 获取当前选中的答案数据
	 */
	MultilevelDropAnswerList getCurrentAnswer(String label, String num);

	/**
	 * 重新分组当前popwindow里需要的Label数据
	 */
	void regroupCurrentMultilevelLower(MultilevelLower multilevelLower);

	/**
	 * 获取当前层级的数据
	 */
	MultilevelLower getCurrentMultilevelLower();

	/**
	 * Reorders the current options to follow the given option numbers.
	 */
	void sortMultilevelLower(ArrayList<String> list);
}
