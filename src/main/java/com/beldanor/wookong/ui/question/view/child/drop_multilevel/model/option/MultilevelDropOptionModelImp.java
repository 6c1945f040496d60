/*
 * Drives one level of the multilevel picker around a single MultilevelLower node. It orders the
 * node's children, pushes them to the presenter's adapter, and builds the child node for a pick,
 * carrying forward titles, random mode and the accumulated answer path. Only the root keeps its
 * random mode; deeper levels use normal order. Titles are looked up by level.
 */
package com.beldanor.wookong.ui.question.view.child.drop_multilevel.model.option;

import android.text.TextUtils;

import com.beldanor.wookong.bean.question.drop.MultilevelDropAnswerList;
import com.beldanor.wookong.bean.question.drop.MultilevelLower;
import com.beldanor.wookong.ui.question.model.QuestionModel;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.presenter.option.IMultilevelDropOptionPresenter;

import java.util.ArrayList;
import java.util.Collections;

public class MultilevelDropOptionModelImp extends QuestionModel implements IMultilevelDropOptionModel {

	private IMultilevelDropOptionPresenter presenter;
	/**
	 * The node for this level; sortMultilevelLower rewrites its lowerList and sortList.
	 */
	private MultilevelLower multilevelLower;

	public MultilevelDropOptionModelImp(
			IMultilevelDropOptionPresenter presenter,
			MultilevelLower multilevelLower) {
		this.presenter = presenter;
		this.multilevelLower = multilevelLower;
	}

	@Override
	public void getDropOptionDataList() {
		// With no node, nothing is sorted and no adapter is set.
		if (multilevelLower != null) {
			checkNeedSort();
		}
	}

	private void checkNeedSort() {
		// Only the root keeps its own random mode; every deeper level is forced to normal.
		if (multilevelLower.getLevel() != 0) {
			multilevelLower.setRandom("normal");
		}
		// A stored sort list takes priority, and sortMultilevelLower stores the order it applies,
		// so a shuffled order is reused when the same node loads again.
		if (multilevelLower.getSortList() != null) {
			sortMultilevelLower(multilevelLower.getSortList());
		} else {
			ArrayList<MultilevelLower> list = multilevelLower.getLowerList();
			ArrayList<String> numberList = new ArrayList<>();
			for (MultilevelLower lower : list) {
				numberList.add(String.valueOf(lower.getNumber()));
			}
			switch (multilevelLower.getRandom()) {
			case "loop":
				// loop hands the work to the inherited getOptionList and skips sorting here.
				getOptionList(presenter, multilevelLower.getNumber());
				return;
			case "random":
				Collections.shuffle(numberList);
				sortMultilevelLower(numberList);
				return;
			case "normal":
				sortMultilevelLower(numberList);
				break;
			default:
				break;
			}
			// normal and unmatched modes reach this call with the children's existing order.
			sortMultilevelLower(numberList);
		}
	}

	@Override
	public int getCurrentLevel() {
		// -1 means no node, and getCurrentTitle then returns null.
		int level = -1;
		if (multilevelLower != null) {
			level = multilevelLower.getLevel();
		}
		return level;
	}

	@Override
	public String getCurrentTitle() {
		if (multilevelLower != null) {
			ArrayList<String> titleList = multilevelLower.getTitles();
			int currentLevel = getCurrentLevel();
			// Titles are indexed by level, so with two titles level 2 gives null.
			if (titleList != null && titleList.size() > currentLevel && currentLevel != -1) {
				return titleList.get(currentLevel);
			}
		}
		return null;
	}

	@Override
	public MultilevelDropAnswerList getCurrentAnswer(String label, String num) {
		MultilevelDropAnswerList answerList = null;
		MultilevelDropAnswerList.MultilevelDropAnswer answer = null;
		// answer stays null when the label or number is empty, and that null is still appended
		// below.
		if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(num)) {
			answer = new MultilevelDropAnswerList.MultilevelDropAnswer(label, num);
		}
		if (multilevelLower != null) {
			answerList = new MultilevelDropAnswerList();
			ArrayList<MultilevelDropAnswerList.MultilevelDropAnswer> list = new ArrayList<>();
			// The entries are copied into a new list, so this node's own answers are not changed.
			if (multilevelLower.getAnswers() != null && multilevelLower.getAnswers().getDropAnswerList() != null) {
				list.addAll(multilevelLower.getAnswers().getDropAnswerList());
			}
			answerList.setDropAnswerList(list);
			ArrayList<MultilevelDropAnswerList.MultilevelDropAnswer> answerArrayList = answerList.getDropAnswerList();
			if (answerArrayList == null) {
				answerArrayList = new ArrayList<>();
			}
			answerArrayList.add(answer);
			answerList.setDropAnswerList(answerArrayList);
		}
		return answerList;
	}

	@Override
	public MultilevelLower getMultilevelLower(String lowerNum, MultilevelLower multilevelLower) {
		MultilevelLower newMultilevelLower = new MultilevelLower();
		// Random mode and titles come from this level's node, while label, children and sort list
		// come from the picked entry; the parameter shadows the field.
		newMultilevelLower.setRandom(this.multilevelLower.getRandom());
		newMultilevelLower.setTitles(this.multilevelLower.getTitles());
		newMultilevelLower.setLabel(multilevelLower.getLabel());
		newMultilevelLower.setNumber(lowerNum);
		newMultilevelLower.setLevel(getCurrentLevel() + 1);
		newMultilevelLower.setLowerList(multilevelLower.getLowerList());
		newMultilevelLower.setSortList(multilevelLower.getSortList());
		// The answer path so far plus this pick.
		newMultilevelLower.setAnswers(getCurrentAnswer(multilevelLower.getLabel(), lowerNum));
		return newMultilevelLower;
	}

	@Override
	public void regroupCurrentMultilevelLower(MultilevelLower multilevelLower) {
		ArrayList<MultilevelLower> multilevelLowerList = this.multilevelLower.getLowerList();
		for (int i = 0; i < multilevelLowerList.size(); i++) {
			MultilevelLower lower = multilevelLowerList.get(i);
			// Matches by number and replaces every match in the list itself instead of building a
			// new one.
			if (lower.getNumber().equals(multilevelLower.getNumber())) {
				multilevelLowerList.set(i, multilevelLower);
			}
		}
		presenter.adapterNotifyDataSetChanged();
	}

	@Override
	public void sortMultilevelLower(ArrayList<String> numberList) {
		ArrayList<MultilevelLower> allLowerList = multilevelLower.getLowerList();
		ArrayList<MultilevelLower> newLowerList = new ArrayList<>();
		if (numberList != null) {
			for (String number : numberList) {
				// Numbers 3,1 over children 1,2,3 give 3,1; child 2 is dropped, and a repeated
				// number repeats its child.
				for (MultilevelLower lower : allLowerList) {
					if (lower.getNumber().equals(number)) {
						newLowerList.add(lower);
					}
				}
			}
			multilevelLower.setSortList(numberList);
			multilevelLower.setLowerList(newLowerList);
		}
		// Even when numberList is null, the current children are still pushed to the adapter.
		presenter.setDropOptionAdapter(multilevelLower.getLowerList());
	}

	@Override
	public MultilevelLower getCurrentMultilevelLower() {
		return multilevelLower;
	}

}
