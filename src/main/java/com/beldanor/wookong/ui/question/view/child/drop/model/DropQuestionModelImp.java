/*
 * Holds the state of one drop-down question: it parses the option JSON into a Choice, orders the
 * options by the Choice's rank, and turns the picked option into the answer forms the base model
 * saves. Ordering can finish after getDropChoice has returned, so each finished order is pushed to
 * the presenter through sortOptionCallback rather than returned. The answer getters read the
 * option that setExtraData stores.
 */
package com.beldanor.wookong.ui.question.view.child.drop.model;

import android.os.Bundle;

import com.beldanor.wookong.bean.question.choice.Choice;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.ui.question.view.child.base.QuestionHelper;
import com.beldanor.wookong.ui.question.view.child.base.model.BaseQuestionModelImp;
import com.beldanor.wookong.ui.question.view.child.drop.presenter.IDropPresenter;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:	    下拉类型Model接口  实现类  逻辑处理的地方
 */
public class DropQuestionModelImp extends BaseQuestionModelImp implements IDropQuestionModel {

    private IDropPresenter dropPresenter;
    /**
     * Parsed Choice. Each reorder replaces its list, and its adjust flag marks that an order is
     * finished.
     */
    private Choice dropChoice;
    /**
     * Option picked on the option page. It stays null until setExtraData receives one.
     */
    private ItemChoice itemDropChoice;
    private String customText;
    /**
     * Option list as parsed. It is kept apart from dropChoice's list so that later reorders do not
     * change which numbers count as unselected.
     */
    private ArrayList<ItemChoice> itemChoiceArray;

    public DropQuestionModelImp(IDropPresenter dropPresenter) {
        this.dropPresenter = dropPresenter;
    }

    @Override
    public void parseOptionJson(JSONObject jo) throws JSONException {

        // The base parse runs first, and the content string is then read from the inherited
        // jo_data.
        super.parseOptionJson(jo);
        String content = jo_data.getString("content");
        dropChoice = WKGson.fromJson(content, Choice.class);

        //展示选项
        dropChoice.setList(QuestionHelper.getInstance().getShowOptions(dropChoice.getQuote(), dropChoice.getList()));

        // Snapshot taken after getShowOptions filters the list but before any rank ordering.
        itemChoiceArray = dropChoice.getList();
    }

    @Override
    public Choice getDropChoice() {

        if (dropChoice != null) {
            // An adjusted list or a normal rank is ready to show as is. Random and loop orders
            // come from sortOption and reach the presenter by callback, so null is returned here
            // to keep the caller from opening the page twice. Any other rank falls through the
            // switch with no callback.
            if (dropChoice.isAdjust() || dropChoice.getRank().equals("normal")) {
                return dropChoice;
            }
            sortOption();
        }
        return null;
    }

    @Override
    public void setLoopNum(ArrayList<String> loopNums) {

        // Matches each loop number to an option by number. For example, loopNums ["3","1","9"]
        // over options 1, 2, 3 gives [3, 1]: option 2 is not listed and 9 has no option. A null or
        // empty loopNums gives an empty list, which is still applied and sent.
        ArrayList<ItemChoice> itemChoices = new ArrayList<>();

        ArrayList<ItemChoice> choices = dropChoice.getList();

        if (loopNums != null && loopNums.size() > 0) {
            int size = loopNums.size();
            // Slots keep the order of loopNums. A number with no matching option leaves a null
            // slot, and that null is left out of the list.
            ItemChoice[] choiceArr = new ItemChoice[size];
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < choices.size(); j++) {

                    ItemChoice itemChoice = choices.get(j);

                    String loopNum = loopNums.get(i);

                    if (loopNum.equals(itemChoice.getNumber())) {
                        choiceArr[i] = itemChoice;
                        break;
                    }
                }
            }
            for (ItemChoice slotChoice : choiceArr) {
                if (slotChoice != null) {
                    itemChoices.add(slotChoice);
                }
            }
        }

        resetChoiceOption(itemChoices);
    }

    @Override
    public String getCustomText() {
        return customText;
    }

    //将选项重新回调
    private void resetChoiceOption(ArrayList<ItemChoice> itemChoices) {

        //已经进行过调整
        dropChoice.setAdjust(true);

        //设置重排后的列表
        dropChoice.setList(itemChoices);

        // Adjust is set before the callback, so later getDropChoice calls return this order
        // unchanged.
        dropPresenter.sortOptionCallback(dropChoice);
    }

    //根据选项的排序规则进行处理
    private void sortOption() {

        String rank = dropChoice.getRank();

        switch (rank) {
            case "random":

                // Options with special 0 are shuffled, and the special ones follow in their
                // original order. For example, A(0), B(1), C(0) becomes A, C, B or C, A, B.
                ArrayList<ItemChoice> anomalies = new ArrayList<>();
                ArrayList<ItemChoice> normalList = new ArrayList<>();

                ArrayList<ItemChoice> itemChoices = dropChoice.getList();

                for (ItemChoice itemChoice : itemChoices) {

                    if (itemChoice.getSpecial() == 0) {
                        normalList.add(itemChoice);
                    } else {
                        anomalies.add(itemChoice);
                    }
                }

                Collections.shuffle(normalList);

                if (anomalies.size() > 0) {
                    normalList.addAll(anomalies);
                }

                resetChoiceOption(normalList);

                break;
            case "loop":
                // The presenter is passed as the result listener. Its resultSuccess for
                // OPTION_LIST hands the option numbers to setLoopNum.
                getOptionList(dropPresenter);
                break;
        }


    }

    @Override
    public void setExtraData(Bundle bundle) {

        //是否补充了额外数据?

        itemDropChoice = (ItemChoice) bundle.get("drop_extra_data_key");

        if (itemDropChoice != null) {
            // An option with edit 1 shows a fixed label as the answer and keeps the typed text.
            // Any other option shows its own text and clears customText.
            if (itemDropChoice.getEdit() == 1) {
                dropPresenter.setAnswer("其他，请注明");
                customText = this.itemDropChoice.getCustomText();
            } else {
                dropPresenter.setAnswer(itemDropChoice.getText());
                customText = "";
            }
        }

    }

    @Override
    public Object getList() {
        if (itemDropChoice != null) {
            // The answer list is the picked option's number.
            return itemDropChoice.getNumber();
        }

        return null;
    }

    @Override
    public Object getExtend() {

        if (itemDropChoice != null) {
            // Maps the picked number to its custom text, e.g. {"5":"note"}. A JSONException is
            // logged and the object is returned as built.
            JSONObject extendJson = new JSONObject();
            try {
                extendJson.put(itemDropChoice.getNumber(), itemDropChoice.getCustomText());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return extendJson;
        }

        return null;
    }

    @Override
    public String getSelectOption() {
        if (itemDropChoice != null) {
            ArrayList<String> binary = new ArrayList<>();
            // Single-element JSON array, e.g. ["5"].
            binary.add(itemDropChoice.getNumber());

            return WKGson.toJson(binary);
        }
        return null;
    }

    @Override
    public String getUnSelectOption() {
        ArrayList<String> binary = new ArrayList<>();

        // Every parsed number except the picked one. For example, options 1, 2, 3 with 2 picked
        // give ["1","3"]. Null before parsing.
        if (itemChoiceArray != null) {

            for (ItemChoice choiceItem : itemChoiceArray) {
                if (!choiceItem.getNumber().equals(itemDropChoice.getNumber())) {
                    binary.add(choiceItem.getNumber());
                }
            }
            return WKGson.toJson(binary);
        }

        return null;
    }
}
