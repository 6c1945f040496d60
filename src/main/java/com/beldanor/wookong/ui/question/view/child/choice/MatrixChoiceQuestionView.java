/*
 * Presents a matrix question as a series of one-row sub-questions, one fragment per row, and
 * gathers every row's answer into a single saved Answer. parseOptionJson reads the rows (Y) and
 * columns (X) from the question data. addOptionView either asks QuestionPresenter for an order
 * when either rank is "loop" or orders the rows and columns locally. Both paths end in localRank,
 * which fills tempStems and tempOptions and shows the first row. Each successful saveAnswer
 * records the current row and shows the next one; after the last row it builds the answer JSON and
 * passes it to the presenter. Two frames in a ViewSwitcher take turns holding the current row
 * fragment, and the old fragment is removed 200 ms later.
 */
package com.beldanor.wookong.ui.question.view.child.choice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ViewSwitcher;

import cn.zy.utils.ZYDate;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.LoopList;
import com.beldanor.wookong.bean.question.choice.Choice;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.bean.question.matrix.MatrixChoice;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatrixChoiceQuestionView extends QuestionView {

    private MatrixChoice option;
    /**
     * Raw valid_list string, handed unchanged to every row fragment.
     */
    private String json_valid;
    /**
     * Rows and columns as parsed; localRank may shuffle originStems in place.
     */
    private ArrayList<ItemChoice> originStems;
    private ArrayList<ItemChoice> originOptions;
    /**
     * Display order of rows and columns, filled from the loop list or by localRank; if a list is
     * still empty in localRank, it takes the originals.
     */
    private ArrayList<ItemChoice> tempStems = new ArrayList<>();
    private ArrayList<ItemChoice> tempOptions = new ArrayList<>();
    private ViewSwitcher vs;
    private View fl_fg_0;
    private FragmentManager fragmentManager;
    /**
     * index is the position of the row on screen in tempStems; total is the stem count, set at
     * parse time from originStems and again from tempStems once the row order is known.
     */
    private int index, total;
    /**
     * currFG is the row being answered; 200 ms after each show, the older fragment is removed and
     * prevFG takes currFG's value.
     */
    private MatrixChoiceQuestionFG prevFG, currFG;
    /**
     * Created on the first non-empty row answer; maps each row number to a choice number, or to an
     * array of numbers.
     */
    private JSONObject jo_list;
    /**
     * Number of the row on screen, used as its key in jo_list.
     */
    private String childQN;
    /**
     * Captured at construction and written out as startTime when the last row is saved.
     */
    private String startTime;

    public MatrixChoiceQuestionView(Context context, Callback callback, FragmentManager fragmentManager) {
        super(context, callback);

        this.fragmentManager = fragmentManager;

        startTime = ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        JSONObject jo_data = jo_question.getJSONObject("data");

        String json_option = jo_data.getString("content");
        option = WKGson.fromJson(json_option, MatrixChoice.class);

        // 原始的 valid_list，之后传给每个子题的 fg
        json_valid = jo_data.getString("valid_list");

        originStems = option.getY();
        originOptions = option.getX();

        total = originStems.size();
    }

    @Override
    protected void addOptionView() {
        addView(R.layout.v_question_matrix_choice, ll_option_parent);

        vs = (ViewSwitcher) findViewById(R.id.vs);
        fl_fg_0 = findViewById(R.id.fl_fg_0);

        // With "loop" on either axis, the order comes back later through setExtraData under
        // "loop_list", which then runs localRank.
        if (option.getSubRank().equals("loop") || option.getRank().equals("loop")) {
            QuestionPresenter.getInstance().getOptionList();
        } else {
            localRank();
        }
    }

    @Override
    public void setExtraData(Bundle bundle) {
        // 回调
        if (bundle.containsKey("loop_list")) {
            String res = bundle.getString("loop_list");

            LoopList loopList = res == null ? null : WKGson.fromJson(res, LoopList.class);

            ArrayList<String> stem_numbers = loopList != null && loopList.getList() != null ? loopList.getList().getyAxis() : null;
            if (stem_numbers != null && stem_numbers.size() > 0) {
                int size = stem_numbers.size();

                // Reorders stems to the server's yAxis numbers; the first stem with a matching
                // number wins, and unmatched numbers stay null and are dropped. Example: yAxis
                // ["3","1","9"] with stems 1, 2, 3 gives [s3, s1, null], so tempStems is [s3, s1]
                // and stem 2 is never shown.
                ItemChoice[] temp = new ItemChoice[size];

                for (int i = 0; i < size; i++) {
                    for (int j = 0; j < originStems.size(); j++) {
                        ItemChoice a = originStems.get(j);

                        if (stem_numbers.get(i).equals(a.getNumber())) {
                            temp[i] = a;
                            break;
                        }
                    }
                }

                for (ItemChoice c : temp) {
                    if (c != null) {
                        tempStems.add(c);
                    }
                }
            }

            // The same matching for columns, using xAxis against originOptions.
            ArrayList<String> option_numbers = loopList != null && loopList.getList() != null ? loopList.getList().getxAxis() : null;
            if (option_numbers != null && option_numbers.size() > 0) {
                int size = option_numbers.size();

                ItemChoice[] temp = new ItemChoice[size];

                for (int i = 0; i < size; i++) {
                    for (int j = 0; j < originOptions.size(); j++) {
                        ItemChoice a = originOptions.get(j);

                        if (option_numbers.get(i).equals(a.getNumber())) {
                            temp[i] = a;
                            break;
                        }
                    }
                }

                for (ItemChoice c : temp) {
                    if (c != null) {
                        tempOptions.add(c);
                    }
                }
            }

            // Any axis that the loop list left empty falls back to its original order here.
            localRank();
        } else {
            // Any other bundle belongs to the row on screen.
            currFG.setExtraData(bundle);
        }
    }

    private void localRank() {
        // 做本地的排序
        if (option.getSubRank().equals("random")) {
            // The shuffled stems reach the screen only if tempStems is still empty at the fallback
            // below.
            Collections.shuffle(originStems);
        }
        if (option.getRank().equals("random")) {
            // Non-special columns are shuffled and special ones are appended after them in their
            // original order. Example: A, B(special), C may give [C, A, B].
            ArrayList<ItemChoice> special_choices = new ArrayList<>();

            for (ItemChoice option : originOptions) {
                if (option.getSpecial() == 0) {
                    tempOptions.add(option);
                } else {
                    special_choices.add(option);
                }
            }

            // 乱序
            Collections.shuffle(tempOptions);

            if (special_choices.size() > 0) {
                tempOptions.addAll(special_choices);
            }
        }

        if (tempStems.size() == 0) {
            tempStems.addAll(originStems);
        }
        if (tempOptions.size() == 0) {
            tempOptions.addAll(originOptions);
        }

        // Can be smaller than originStems when the loop list skipped numbers.
        total = tempStems.size();

        show(tempStems.get(index));
    }

    private void show(ItemChoice stem) {
        if (callback != null) {
            // The button is disabled for each new row; the row fragment receives the same
            // callback.
            callback.setButtonEnable(false);
        }

        // No switch happens for the first row; each later row goes into the other frame, while the
        // previous fragment is still attached.
        if (prevFG != null) {
            vs.showNext();
        }

        childQN = stem.getNumber();

        // The stem's type becomes qt without its first character.
        stem.setType(qt.substring(1));

        // Every row gets the same tempOptions list and order, with rank fixed to "normal".
        Choice choice = new Choice();
        choice.setRank("normal");
        choice.setList(tempOptions);
        if (option.getQuote() != null) {
            choice.setQuote(option.getQuote());
        }

        currFG = MatrixChoiceQuestionFG.newInstance(stem, choice, json_valid);
        currFG.setCallback(callback);

        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (vs.getCurrentView() == fl_fg_0) {
            ft.add(R.id.fl_fg_0, currFG, null);
        } else {
            ft.add(R.id.fl_fg_1, currFG, null);
        }

        // The commit is not rejected if the host state has already been saved, but the transaction
        // may then be lost.
        ft.commitAllowingStateLoss();

        // The delay lets the switcher change frames before the old fragment is detached.
        vs.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 移除不用的fg
                if (prevFG != null) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(prevFG);
                    ft.commitAllowingStateLoss();
                }

                prevFG = currFG;
            }
        }, 200);
    }

    @Override
    public void saveAnswer() {
        try {
            ArrayList<ItemChoice> current_choices = currFG.getAnswer();

            // An empty answer neither records anything nor advances the index.
            if (current_choices != null && current_choices.size() > 0) {
                if (jo_list == null) {
                    jo_list = new JSONObject();
                }

                // Example: row "r2" with radio choice "c1" stores {"r2":"c1"}; with several
                // choices it stores {"r2":["c1","c3"]}.
                if (currFG.getQT().equals("radio")) {
                    jo_list.put(childQN, current_choices.get(0).getNumber());
                } else {
                    JSONArray ja = new JSONArray();
                    for (ItemChoice a_choice : current_choices) {
                        ja.put(a_choice.getNumber());
                    }

                    jo_list.put(childQN, ja);
                }

                // 显示下一题
                index++;
                if (index < total) {
                    show(tempStems.get(index));
                } else if (index == total) {
                    // Reached only once, when the index passes the last row.
                    vs.removeAllViews();

                    JSONObject jo_data = new JSONObject();
                    jo_data.put("startTime", startTime);
                    jo_data.put("endTime", ZYDate.getInstance().getDate(Long.valueOf(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss"));

                    // The whole matrix result goes into option as
                    // {"list":…,"extend":{},"data":{startTime,endTime}}; the selected and
                    // unselected fields stay empty.
                    JSONObject jo_option = new JSONObject();
                    jo_option.put("list", jo_list);
                    jo_option.put("extend", new JSONObject());
                    jo_option.put("data", jo_data);

                    // 保存答案
                    Answer answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
                    answer.setOption(jo_option.toString());
                    answer.setSelectedOption("");
                    answer.setUnselectedOption("");

                    QuestionPresenter.getInstance().saveAnswer(answer);
                }
            }
        } catch (JSONException e) {
            // JSON errors are only printed, so no answer is saved and the caller gets no signal.
            e.printStackTrace();
        }
    }
}
