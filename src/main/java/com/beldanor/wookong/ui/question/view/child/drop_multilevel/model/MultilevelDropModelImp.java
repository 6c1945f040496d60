/*
 * Holds the state of a multilevel drop-down question: it parses the option content, restores a
 * saved answer path from a bundle, and reports selected and unselected option numbers.
 * parseOptionJson must run first, because getUnSelectOption and getMultilevelLowerData read
 * multilevelDrop directly. setExtraData fills answerArray with option numbers in pick order and
 * sends a dash-joined label string to the presenter. getMultilevelLowerData builds the level-0
 * root node for the option picker, and nextLevelDataCallback writes a node's children and sort
 * order back into the parsed content.
 */
package com.beldanor.wookong.ui.question.view.child.drop_multilevel.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.beldanor.wookong.bean.question.drop.MultilevelDrop;
import com.beldanor.wookong.bean.question.drop.MultilevelDropAnswerList;
import com.beldanor.wookong.bean.question.drop.MultilevelLower;
import com.beldanor.wookong.ui.question.view.child.base.model.BaseQuestionModelImp;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.presenter.IMultilevelDropPresenter;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultilevelDropModelImp extends BaseQuestionModelImp implements IMultilevelDropModel {

	private IMultilevelDropPresenter multilevelDropPresenter;
	/**
	 * Parsed question content; null until parseOptionJson runs.
	 */
	private MultilevelDrop multilevelDrop;
	/**
	 * Selected option numbers, one per level in pick order; it starts empty so getList returns an
	 * empty array before any answer is restored.
	 */
	private JSONArray answerArray = new JSONArray();
	private StringBuilder answer;

	public MultilevelDropModelImp(IMultilevelDropPresenter multilevelDropPresenter) {
		this.multilevelDropPresenter = multilevelDropPresenter;
	}

	@Override
	public void parseOptionJson(JSONObject jsonObject) throws JSONException {
		super.parseOptionJson(jsonObject);
		// jo_data is read only after the super call; the content value is itself a JSON string
		// parsed into MultilevelDrop, and a missing key throws JSONException to the caller.
		multilevelDrop = WKGson.fromJson(jo_data.getString("content"), MultilevelDrop.class);
	}

	@Override
	public void setExtraData(Bundle bundle) {
		MultilevelDropAnswerList answerList = (MultilevelDropAnswerList) bundle
				.getSerializable("multilevel_drop_answer_key");
		// Without a saved list under this key nothing changes, so earlier answers stay in place.
		if (answerList != null && answerList.getDropAnswerList() != null) {
			ArrayList<MultilevelDropAnswerList.MultilevelDropAnswer> arrayList = answerList.getDropAnswerList();
			answer = new StringBuilder();
			// Both are rebuilt, so a restore replaces earlier answers instead of appending to
			// them.
			answerArray = new JSONArray();
			for (int i = 0; i < arrayList.size(); i++) {
				MultilevelDropAnswerList.MultilevelDropAnswer dropAnswer = arrayList.get(i);
				// Null entries are skipped; getCurrentAnswer can append one when a label or number
				// is empty.
				if (dropAnswer != null) {
					if (!TextUtils.isEmpty(dropAnswer.getAnswerNum())) {
						answerArray.put(dropAnswer.getAnswerNum());
					}
					if (!TextUtils.isEmpty(dropAnswer.getLabel())) {
						answer.append(dropAnswer.getLabel());
						// The dash depends on position in the list, not on a later label existing;
						// labels A, B, C give A-B-C.
						if (i < arrayList.size() - 1) {
							answer.append("-");
						}
					}
				}
			}
			multilevelDropPresenter.setAnswer(answer.toString());
		}
	}


	@Override
	public Object getList() {
		//返回选中项
		return answerArray;
	}


	@Override
	public String getSelectOption() {
		//return获取最后一个选中项
		ArrayList<String> selectList = new ArrayList<>();
		try {
			// On an empty array lastIndex is -1, get throws JSONException, and an empty list is
			// serialized.
			int lastIndex = answerArray.length() - 1;
			selectList.add(String.valueOf(answerArray.get(lastIndex)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String returnString = WKGson.toJson(selectList);
		return returnString;
	}

	@Override
	public String getUnSelectOption() {
		ArrayList<String> optionList = new ArrayList<>();
		ArrayList<MultilevelLower> optionLowerList = new ArrayList<>();
		ArrayList<MultilevelLower> drropOptionList = new ArrayList<>();
		if (multilevelDrop.getSortList() != null) {
			optionList = multilevelDrop.getSortList();
		}
		if (multilevelDrop.getList() != null) {
			optionLowerList = multilevelDrop.getList();
		}
		// Keeps only top-level entries whose number is in the sort list, in sort-list order; sort
		// list 2,1 over entries 1,2,3 yields 2,1.
		for (int i = 0; i < optionList.size(); i++) {
			for (int j = 0; j < optionLowerList.size(); j++) {
				MultilevelLower multilevelLower = optionLowerList.get(j);
				String number = multilevelLower.getNumber();
				if (optionList.get(i).equals(number)) {
					drropOptionList.add(multilevelLower);
				}
			}
		}
		ArrayList<String> numberList = null;
		try {
			// Collects every number in those subtrees except the last picked one; if answerArray
			// is empty the exception leaves numberList null.
			numberList = getLowerNumberList(new ArrayList<String>(), drropOptionList,
					String.valueOf(answerArray.get(answerArray.length() - 1)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String returnString = WKGson.toJson(numberList);
		return returnString;
	}

	/**
	 * 获取lower number集合
	 */
	private ArrayList<String> getLowerNumberList(ArrayList<String> list, ArrayList<MultilevelLower> multilevelLower,
			String currentNumber) {
		for (int i = 0; i < multilevelLower.size(); i++) {
			MultilevelLower lower = multilevelLower.get(i);
			if (lower != null) {
				// Nodes without a number are not added, but their descendants are still visited.
				if (lower.getNumber() != null && !lower.getNumber().equals(currentNumber)) {
					list.add(lower.getNumber());
				}
				if (lower.getLowerList() != null) {
					// Recursion appends into the same list, giving depth-first order with each
					// parent's number before its children's.
					getLowerNumberList(list, lower.getLowerList(), currentNumber);
				}
			}
		}
		return list;
	}

	@Override
	public Object getExtend() {
		return null;
	}

	@Override
	public MultilevelLower getMultilevelLowerData() {
		MultilevelLower multilevelLower = new MultilevelLower();
		// Level 0 marks the root, the only level whose random mode the option model keeps; it also
		// selects the first title.
		multilevelLower.setLevel(0);
		multilevelLower.setTitles(getTitleArray());
		multilevelLower.setLowerList(getMultilevelLower());
		multilevelLower.setRandom(multilevelDrop.getRank());
		multilevelLower.setSortList(multilevelDrop.getSortList());
		// This empty list is what getCurrentAnswer copies and extends at each deeper level.
		multilevelLower.setAnswers(new MultilevelDropAnswerList());//初始化答案
		return multilevelLower;
	}

	@Override
	public void nextLevelDataCallback(MultilevelLower multilevelLower) {
		// Overwrites the parsed options, so later getUnSelectOption and getMultilevelLowerData
		// calls use this node's children and order.
		multilevelDrop.setList(multilevelLower.getLowerList());
		multilevelDrop.setSortList(multilevelLower.getSortList());
	}

	private ArrayList<MultilevelLower> getMultilevelLower() {
		return multilevelDrop == null ? null : multilevelDrop.getList();
	}

	private ArrayList<String> getTitleArray() {
		return multilevelDrop == null ? new ArrayList<String>() : multilevelDrop.getLevels();
	}

}
