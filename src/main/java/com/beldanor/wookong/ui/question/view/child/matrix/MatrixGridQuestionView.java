/*
 * Shows a matrix grid question one row at a time. parseOptionJson reads the matrix content, and
 * addOptionView inflates a ViewSwitcher and calls parseRowColumn. parseRowColumn filters and
 * orders the rows and columns, then either shows the first row or asks the presenter for the
 * option list, and setExtraData applies a loop order and shows the row. Each row is a
 * MatrixQuestionFG placed in whichever of the switcher's two frames is current, and the old
 * fragment is removed after a delay. saveAnswer collects the current row's answers into js_answer
 * and advances index; after the last row it merges everything into the stored Answer and hands it
 * to the presenter.
 */
package com.beldanor.wookong.ui.question.view.child.matrix;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ViewSwitcher;

import cn.zy.utils.ZYDate;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.MatrixLoop;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.bean.question.choice.Quote;
import com.beldanor.wookong.bean.question.matrix.Matrix;
import com.beldanor.wookong.bean.question.matrix.SubRank;
import com.beldanor.wookong.bean.question.matrix.YAxisOptions;
import com.beldanor.wookong.tools.LogTools;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.base.QuestionHelper;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 矩阵-网格
// 以行为主
public class MatrixGridQuestionView extends QuestionView {

    private Matrix matrix;
    private YAxisOptions yAxisOptions; // 行列数据
    /**
     * Kept as raw JSON and passed as a string to every row fragment.
     */
    private JSONObject jo_xAxisOptions; // option 数据
    private JSONObject jo_list; // list 数据

    /**
     * Filters applied to rows and columns through QuestionHelper.getShowOptions; each stays null
     * when the content does not define it.
     */
    private Quote rowQuote;
    private Quote columnQuote;
    /**
     * Per-axis ordering mode; parseRowColumn compares its strings against "random" and "loop".
     */
    private SubRank subRank;

    /**
     * Rows after quote filtering, shuffling or loop reordering; its size sets how many row
     * fragments are shown in turn.
     */
    private ArrayList<ItemChoice> rows;
    private ArrayList<ItemChoice> columns;

    private FragmentManager fg;

    /**
     * Holds the frames fl_fg_0 and fl_fg_1; successive rows alternate between them.
     */
    private ViewSwitcher vs;
    private View fl_fg_0;
    /**
     * prevFG is the fragment still attached while the next one is installed; it takes currFG's
     * value only when the delayed removal runs.
     */
    private MatrixQuestionFG prevFG;
    private MatrixQuestionFG currFG;
    /**
     * Position in rows of the row on screen; starts at 0 and only saveAnswer advances it.
     */
    private int index;
    /**
     * Answers of every finished row, keyed by holder number and created on the first entry.
     */
    private JSONObject js_answer;

    public MatrixGridQuestionView(Context context, Callback callback, FragmentManager fgm) {
        super(context, callback);
        fg = fgm;
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        // getJSONObject throws JSONException if data, content or xAxisOptions is absent, which
        // aborts parsing before matrix is built.
        JSONObject content = jo_question.getJSONObject("data").getJSONObject("content");
        jo_xAxisOptions = content.getJSONObject("xAxisOptions");
        if (!TextUtils.isEmpty(content.toString()))
            matrix = WKGson.fromJson(content.toString(), Matrix.class);
        if (matrix != null) {
            if (matrix.getyAxisOptions() != null) {
                yAxisOptions = matrix.getyAxisOptions();
            }
            if (matrix.getSubQuote() != null) {
                // The row quote is read whenever it is defined, in the same way as columnQuote.
                rowQuote = matrix.getSubQuote();
            }
            if (matrix.getmSubQuote() != null) {
                columnQuote = matrix.getmSubQuote();
            }
            if (matrix.getSubRank() != null) {
                subRank = matrix.getSubRank();
            }
        }
    }

    private void parseRowColumn() {
        if (yAxisOptions != null) {
            if (yAxisOptions.getRows() != null) {
                rows = yAxisOptions.getRows();
            } else {
                // With no rows nothing is shown and columns stay unset.
                return;
            }
            columns = yAxisOptions.getColumns();
            rows = QuestionHelper.getInstance().getShowOptions(rowQuote, rows);// 获取行引用
            columns = QuestionHelper.getInstance().getShowOptions(columnQuote, columns);// 获取列引用
            // If either filtered list is empty no grid can be formed, so the presenter reloads
            // from the database instead of showing a row.
            if (rows.size() == 0 || columns.size() == 0) {
                QuestionPresenter.getInstance().loadQuestionFromDB();
                return;
            }

            if (subRank != null && subRank.getRows() != null && subRank.getColumns() != null) {
                String rowRank = subRank.getRows(); // loop,random
                String columnRank = subRank.getColumns(); // loop,random
                // Shuffling happens before the loop check, so a random axis keeps its shuffled
                // order unless setExtraData later reorders it.
                if (rowRank.equals("random")) {
                    Collections.shuffle(rows);// 随机-打乱list
                }
                if (columnRank.equals("random")) {
                    Collections.shuffle(columns);// 随机-打乱list
                }
                // The three alternatives amount to at least one axis being "loop"; in that case
                // the presenter fetches the option list and setRowItemView is not reached from
                // here.
                if ((rowRank.equals("loop") && columnRank.equals("loop"))
                        || (rowRank.equals("loop") && !columnRank.equals("loop"))
                        || (!rowRank.equals("loop") && columnRank.equals("loop"))) {
                    QuestionPresenter.getInstance().getOptionList();
                    return;
                }
            }
            setRowItemView();
        }
    }

    @Override
    protected void addOptionView() {
        // Inflation must come first, because showing a row needs vs and fl_fg_0.
        addView(R.layout.v_question_matrix_choice, ll_option_parent);
        vs = (ViewSwitcher) findViewById(R.id.vs);
        fl_fg_0 = findViewById(R.id.fl_fg_0);
        parseRowColumn();
    }

    @Override
    public void setExtraData(Bundle extra_data) {
        // Without a loop_list entry the order is kept and the current row is still shown.
        if (extra_data.containsKey("loop_list")) {
            MatrixLoop.List matrixList =
                    WKGson.fromJson(extra_data.getString("loop_list"), MatrixLoop.class).getList();
            if (matrixList != null && matrixList.getyAxis() != null) {
                MatrixLoop.List.Rank olr = matrixList.getyAxis();
                if (olr.getRows() != null && olr.getRows().size() > 0) {
                    // Only a non-empty order list replaces an axis; an empty or absent list leaves
                    // it unchanged.
                    rows = optionRankRestart(olr.getRows(), rows);
                }
                if (olr.getColumns() != null && olr.getColumns().size() > 0) {
                    columns = optionRankRestart(olr.getColumns(), columns);
                }
            }
        }
        setRowItemView();
    }

    /**
     * Builds a new list in the order of options, appending each item whose number matches. Items
     * not named are dropped, and a repeated number repeats its item. Example: options ["3","1"]
     * over items numbered 1, 2, 3 gives [item 3, item 1].
     */
    private ArrayList<ItemChoice> optionRankRestart(ArrayList<String> options,
                                                    ArrayList<ItemChoice> itemChoices) {
        ArrayList<ItemChoice> tem = new ArrayList<>();
        for (String option : options) {
            for (ItemChoice itemChoice : itemChoices) {
                if (itemChoice.getNumber().equals(option)) {
                    tem.add(itemChoice);
                }
            }
        }
        return tem;
    }

    private void setRowItemView() {
        if (rows != null && rows.size() > 0) {
            // Reads rows at index, so after a reorder the row at the current position comes from
            // the new order.
            ItemChoice rowItem = rows.get(index);
            if (rowItem != null) {
                show(rowItem);
            }
        }
    }

    private void show(ItemChoice rowItem) {
        // The next button stays disabled while a new row loads.
        if (callback != null)
            callback.setButtonEnable(false);
        // On the first row prevFG is null, so the switcher stays on fl_fg_0; on later rows it
        // flips to the other frame and scrolls back to the top.
        if (prevFG != null) {
            vs.showNext();

            callback.scroll(0);
        }

        currFG = MatrixQuestionFG.newInstance(qn, qt, jo_xAxisOptions.toString(), rowItem, columns);
        currFG.setCallback(callback);

        FragmentTransaction transaction = fg.beginTransaction();
        // The new fragment goes into whichever frame is now displayed, so the outgoing fragment in
        // the other frame stays in place until it is removed.
        if (vs.getCurrentView() == fl_fg_0) {
            transaction.replace(R.id.fl_fg_0, currFG, null);
        } else {
            transaction.replace(R.id.fl_fg_1, currFG, null);
        }
        transaction.commitAllowingStateLoss();

        // After 200 ms the previous fragment is removed and currFG becomes prevFG, so the next
        // call to show flips the switcher.
        vs.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (prevFG != null) {
                    FragmentTransaction transaction = fg.beginTransaction();
                    transaction.remove(prevFG);
                    transaction.commitAllowingStateLoss();
                }

                prevFG = currFG;
            }
        }, 200);
    }

    @Override
    public void saveAnswer() {
        try {
            if (jo_list == null) jo_list = new JSONObject();


            // A null map means a holder in this row is unanswered or has no number, so the button
            // is disabled and index does not move.
            Map<String, Object> map = currFG.checkHolderAnswer();
            if (map == null) {
                callback.setButtonEnable(false);
                return;
            }
            saveAnswerMap(map);

            // Example: with three rows, the third successful save makes index 3, equal to
            // rows.size(), so the answer is written instead of another row being shown.
            index++;
            if (index < rows.size()) {
                show(rows.get(index));
            } else {

                vs.removeAllViews();


                // Whether an Answer exists for this user, questionnaire and question decides
                // between building a new option JSON and merging into the stored one.
                Answer ans = WKDataBase.A.getAnswer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn);
                JSONObject data = new JSONObject(); // data
                data.put("startTime", startTime);
                data.put("endTime", ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

                if (ans == null) { // answer表中没有保存这道题的数据
                    JSONObject option = new JSONObject(); // option
                    LogTools.d("MatrixQuestionViewTAG", "jo_list=" + js_answer.toString());
                    // A new option holds list, an empty extend and data with the start and end
                    // times.
                    option.put("list", js_answer);
                    option.put("extend", new JSONObject());
                    option.put("data", data);

                    ans = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
                    ans.setOption(option.toString());
                } else { // answer表中有保存过这道题的数据,则更新
                    // Only keys from newAnswers overwrite the stored list; stored keys not
                    // answered now are kept, and extend stays as saved.
                    JSONObject option = new JSONObject(ans.getOption());
                    JSONObject list = option.getJSONObject("list");
                    // Falls back to jo_list when no row produced entries; in this class jo_list is
                    // only ever the empty object created at the start of saveAnswer.
                    JSONObject newAnswers = js_answer != null ? js_answer : jo_list;
                    for (Iterator iterator = newAnswers.keys(); iterator.hasNext(); ) {
                        String key = (String) iterator.next();
                        list.put(key, newAnswers.get(key));
                    }
                    option.put("list", list);
                    option.put("data", data);
                    ans.setOption(option.toString());
                }
                QuestionPresenter.getInstance().saveAnswer(ans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges one row's answers into js_answer; a key already present takes the newer value, and an
     * empty map leaves js_answer as it was.
     */
    private void saveAnswerMap(Map<String, Object> map) throws JSONException {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (js_answer == null) {
                js_answer = new JSONObject();
            }
            js_answer.put(entry.getKey(), entry.getValue());
        }
    }

}
