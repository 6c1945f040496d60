/*
 * Decides which options of a choice question, or which rows of a matrix scale, are shown when the
 * question depends on an earlier one described by a Quote. Both public methods read the earlier
 * answer for the current uid and QNN through WKDataBase.A. They take its selected option numbers
 * for type "sc", or its unselected ones for other types, and unhide the matching items. Each
 * returns a new list: matched items first, then the other visible ordinary items, then one
 * fill-blank and one none option. The matching changes isHide and text on the item objects passed
 * in, and those changes stay on them.
 */
package com.beldanor.wookong.ui.question.view.child.base;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.bean.question.choice.Quote;
import com.beldanor.wookong.bean.question.grid.GridYAxisOption;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionHelper {

    /**
     * Created on the first getInstance call and reused after that; the class keeps no other state.
     */
    private static QuestionHelper instance = null;

    public static QuestionHelper getInstance() {
        if (instance == null) {
            instance = new QuestionHelper();
        }
        return instance;
    }

    /**
     * 获取 需要显示的选题
     *
     * @param quote
     * @param originItems 原来的数据
     */
    public ArrayList<ItemChoice> getShowOptions(Quote quote, ArrayList<ItemChoice> originItems) {
        ArrayList<ItemChoice> temp_answer = new ArrayList<>();
        // 若没有依赖关系，则直接显示题目
        if (quote == null || TextUtils.isEmpty(quote.getTopicNumber())) {
            temp_answer.addAll(originItems);
            return temp_answer;
        }

        //被依赖的题目选择了数据的number
        ArrayList<String> select_option_list = getSelectOptionList(quote);

        //存放没有隐藏的选项
        ArrayList<ItemChoice> temp_list = new ArrayList<>();
        //存放选中了的选项
        ArrayList<ItemChoice> selected_list = new ArrayList<>();

        //获取没有隐藏的选项
        for (ItemChoice choice : originItems) {
            // Visible ordinary options (special 0) and visible editable options (special 1, edit
            // 2) start in temp_list; fill-blank (edit 1) and none (edit 0) options are kept out so
            // they can be appended at the end.
            if (choice.getIsHide() == 0 && (choice.getSpecial() == 0 || (choice.getSpecial() == 1 && choice.getEdit() == 2))) {
                temp_list.add(choice);
            }
        }

        //从原来的选项中，找到匹配编号，依照依赖题选择的是否选中的顺序，显示或者隐藏
        for (int index = 0; index < select_option_list.size(); index++) {
            for (ItemChoice choice : originItems) {
                if (choice != null && !TextUtils.isEmpty(choice.getNumber()) && !TextUtils.isEmpty(quote.getType())) {
                    // 单选 或者 下拉框
                    if ((quote.getType().equals("sc") || quote.getType().equals("usc")) && select_option_list.get(index).equals(choice.getNumber())) {
                        choice.setIsHide(0);
                        // 非 fillblank
                        if (choice.getSpecial() != 1 || (choice.getSpecial() == 1 && choice.getEdit() == 2)) {
                            if (choice.getEdit() == 2) {
                                // An editable option takes the first text found in the referenced
                                // answer's extend object; if there is none, its own text is kept.
                                String option_extend = getSelectOptionExtend(quote);
                                if (!TextUtils.isEmpty(option_extend)) {
                                    choice.setCustomText(option_extend);
                                    choice.setText(option_extend);
                                }
                            }
                            // An option that was already visible (isHide 0) is taken out of
                            // temp_list, so it appears only once in the result.
                            temp_list.remove(choice);
                            selected_list.add(choice);
                        }
                    }
                }
            }

        }
        ItemChoice fill_blank = null;
        ItemChoice none = null;

        // This scan runs after the matching loop, so special options unhidden there are found too;
        // with several visible fill-blank or none options, only the last of each kind is kept.
        for (ItemChoice choice : originItems) {
            if (choice.getIsHide() == 0) {
                // fillblank
                if (choice.getSpecial() == 1 && choice.getEdit() == 1) {
                    fill_blank = choice;
                    // none
                } else if (choice.getSpecial() == 1 && choice.getEdit() == 0) {
                    none = choice;
                }
            }
        }

        //把选中了的加到目前显示的选项里
        for (ItemChoice choice : selected_list) {
            if (choice != null) {
                temp_answer.add(choice);
            }
        }
        if (temp_list.size() > 0) {
            temp_answer.addAll(temp_list);
        }
        if (fill_blank != null) {
            temp_answer.add(fill_blank);
        }
        if (none != null) {
            temp_answer.add(none);
        }
        return temp_answer;
    }

    //获取被依赖选项中，被选中了的 自定义文本的值
    private String getSelectOptionExtend(Quote quote) {
        // Returns the value under the first key of the "extend" object in the stored answer's
        // option JSON, which is where BaseQuestionModelImp.saveAnswer writes extend_answer. No
        // stored answer, an unparsable option string, a missing extend object or an empty one all
        // give null.
        String option_result;
        Answer answer = WKDataBase.A.getAnswer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), quote.getTopicNumber());
        if (answer != null) {
            option_result = answer.getOption();

            try {
                JSONObject result_jo = new JSONObject(option_result);
                JSONObject extend_jo = result_jo.getJSONObject("extend");

                Iterator<String> iterator = extend_jo.keys();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    return extend_jo.getString(next);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //获取被依赖选项中，被选中了的 选项编号
    private ArrayList<String> getSelectOptionList(Quote quote) {
        // Reads the referenced answer's selectedOption for type "sc" and its unselectedOption for
        // any other non-empty type, parsing either as a JSON string array through WKGson. With no
        // stored answer or an empty type, the list stays empty and the callers unhide nothing.
        ArrayList<String> result = new ArrayList<>();

        Answer answer = WKDataBase.A.getAnswer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), quote.getTopicNumber());

        String select_option = "";//选择的数据
        String unselect_option = ""; //未选择的数据

        if (answer != null) {
            select_option = answer.getSelectedOption();
            unselect_option = answer.getUnselectedOption();
            // 单选 或者 下拉框
            String quote_type = quote.getType();

            if (!TextUtils.isEmpty(quote_type)) {
                if (quote_type.equals("sc")) {
                    result = WKGson.fromJson(select_option, new TypeToken<ArrayList<String>>() {
                    }.getType());
                } else {
                    result = WKGson.fromJson(unselect_option, new TypeToken<ArrayList<String>>() {
                    }.getType());
                }
            }
        }
        return result;
    }

    /**
     * 获取 需要显示的选项
     * 矩阵量表依赖
     * @param quote
     * @param originItems 原来的数据
     */
    public List<GridYAxisOption> getQuoteOption(Quote quote, ArrayList<GridYAxisOption> originItems) {
        // Runs the same steps as getShowOptions on matrix rows; keep the two methods in step when
        // changing either.
        List<GridYAxisOption> temp_answer = new ArrayList<>();
        // 若没有依赖关系，则直接显示题目
        if (quote == null || TextUtils.isEmpty(quote.getTopicNumber())) {
            temp_answer.addAll(originItems);
            return temp_answer;
        }

        //被依赖的题目选择了数据的number
        ArrayList<String> select_option_list = getSelectOptionList(quote);

        //存放没有隐藏的选项
        List<GridYAxisOption> temp_list = new ArrayList<>();
        //存放选中了的选项
        List<GridYAxisOption> selected_list = new ArrayList<>();

        //获取没有隐藏的选项
        for (GridYAxisOption choice : originItems) {
            if (choice.getIsHide() == 0 && (choice.getSpecial() == 0 || (choice.getSpecial() == 1 && choice.getEdit() == 2))) {
                temp_list.add(choice);
            }
        }

        //从原来的选项中，找到匹配编号，依照依赖题选择的是否选中的顺序，显示或者隐藏
        for (int index = 0; index < select_option_list.size(); index++) {
            for (GridYAxisOption choice : originItems) {
                if (choice != null && !TextUtils.isEmpty(choice.getNumber()) && !TextUtils.isEmpty(quote.getType())) {
                    // 单选 或者 下拉框
                    if ((quote.getType().equals("sc") || quote.getType().equals("usc")) && select_option_list.get(index).equals(choice.getNumber())) {
                        // Unhiding here changes the row object held by the caller, not a copy.
                        choice.setIsHide(0);
                        // 非 fillblank
                        if (choice.getSpecial() != 1 || (choice.getSpecial() == 1 && choice.getEdit() == 2)) {
                            if (choice.getEdit() == 2) {
                                String option_extend = getSelectOptionExtend(quote);
                                if (!TextUtils.isEmpty(option_extend)) {
                                    choice.setCustomText(option_extend);
                                    choice.setText(option_extend);
                                }
                            }
                            // Each matched row leaves temp_list and joins selected_list, so a row
                            // that was already visible is listed once, at the front.
                            temp_list.remove(choice);
                            selected_list.add(choice);
                        }
                    }
                }
            }

        }
        GridYAxisOption fill_blank = null;
        GridYAxisOption none = null;

        // Fill-blank and none rows are picked after matching, and the last visible row of each
        // kind wins.
        for (GridYAxisOption choice : originItems) {
            if (choice.getIsHide() == 0) {
                // fillblank
                if (choice.getSpecial() == 1 && choice.getEdit() == 1) {
                    fill_blank = choice;
                    // none
                } else if (choice.getSpecial() == 1 && choice.getEdit() == 0) {
                    none = choice;
                }
            }
        }

        //把选中了的加到目前显示的选项里
        for (GridYAxisOption choice : selected_list) {
            if (choice != null) {
                temp_answer.add(choice);
            }
        }
        if (temp_list.size() > 0) {
            temp_answer.addAll(temp_list);
        }
        if (fill_blank != null) {
            temp_answer.add(fill_blank);
        }
        if (none != null) {
            temp_answer.add(none);
        }
        return temp_answer;
    }

}
