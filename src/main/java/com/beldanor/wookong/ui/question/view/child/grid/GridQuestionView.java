/*
 * Runs a grid question one row (stem) at a time: each unanswered row gets its own GridQuestionFG,
 * and a ViewSwitcher with two frames swaps between them. parseOptionJson reads the question JSON
 * and drops rows already present in the stored answer; addOptionView then fixes the row order from
 * the grid's subRank, or in loop mode waits for setExtraData to deliver the loop list. Each
 * saveAnswer records the current row under its stem number in jo_list and jo_extend, advances
 * index and shows the next row, and after the last row writes or merges one Answer through
 * QuestionPresenter. If no rows are left, the question is loaded from the database instead.
 */
package com.beldanor.wookong.ui.question.view.child.grid;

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
import com.beldanor.wookong.bean.question.grid.Grid;
import com.beldanor.wookong.bean.question.grid.GridYAxisOption;
import com.beldanor.wookong.tools.LogTools;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.base.QuestionHelper;
import com.beldanor.wookong.ui.question.view.child.base.QuestionViewHolder;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GridQuestionView extends QuestionView {

    /**
     * Fragment manager used to add and remove the per-row fragments.
     */
    private FragmentManager fg;
    /**
     * Rows from the quote helper, narrowed by checkAnswer to those with no saved entry.
     */
    private List<GridYAxisOption> originSubheadList;
    /**
     * Rows in display order; index points at the row now on screen.
     */
    private List<GridYAxisOption> newSubheadList;
    private String xAxisOptions;

    /**
     * prevFG lags currFG: it is updated only after the 200 ms delay in show, and it is the
     * fragment removed when the next row appears.
     */
    private GridQuestionFG prevFG;
    private GridQuestionFG currFG;

    private int index;

    private ViewSwitcher vs;
    private View fl_fg_0;

    /**
     * Both are filled only from a loop list; optionNumbers is passed to each new fragment as its
     * option order.
     */
    private ArrayList<String> optionNumbers = null;
    private ArrayList<String> stemNumbers = null;

    /**
     * Collects each saved row's list answer, keyed by the row's stem number, until the last row is
     * saved.
     */
    private JSONObject jo_list;

    private String json_valid;

    /**
     * Extend answers collected the same way as jo_list, only for rows whose holder returns one.
     */
    private JSONObject jo_extend;

    private Grid grid;

    public GridQuestionView(Context context, QuestionView.Callback callback, FragmentManager fg) {
        super(context, callback);
        this.fg = fg;
        newSubheadList = new ArrayList<>();
    }

    /**
     * Reads the x-axis options as a raw string for the fragments and the whole content through
     * Gson into grid; a missing key throws JSONException to the caller.
     */
    @Override protected void parseOptionJson() throws JSONException {
        JSONObject data = jo_question.getJSONObject("data");
        JSONObject content = data.getJSONObject("content");
        xAxisOptions = content.getString("xAxisOptions");
        grid = WKGson.fromJson(content.toString(), Grid.class);
        json_valid = data.getString("valid_list");
        originSubheadList = QuestionHelper.getInstance().getQuoteOption(grid.getSubQuote(), grid.getyAxisOptions());
        checkAnswer();
    }

    /**
     * Stored answer keys are stem numbers, so any row whose number is among them is dropped; for
     * example, saved keys 1 and 4 with rows 1 to 4 leave rows 2 and 3. A stored option without a
     * list object throws.
     */
    private void checkAnswer() throws JSONException {
        Answer answer = WKDataBase.A.getAnswer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn);
        if (answer != null) {
            List<GridYAxisOption> left = new ArrayList<>();
            ArrayList<String> right = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(answer.getOption());
            Iterator<String> iterator = jsonObject.getJSONObject("list").keys();
            while (iterator.hasNext()) {
                right.add(iterator.next());
            }
            for (GridYAxisOption subhead : originSubheadList) {
                if (!right.contains(subhead.getNumber())) {
                    left.add(subhead);
                }
            }
            originSubheadList = left;
        }
    }

    /**
     * The layout must be inflated before any row is shown, since show uses vs and fl_fg_0.
     */
    @Override protected void addOptionView() {
        addView(R.layout.v_question_matrix_choice, ll_option_parent);
        vs = (ViewSwitcher) findViewById(R.id.vs);
        fl_fg_0 = findViewById(R.id.fl_fg_0);

        String rank = grid.getSubRank();
        switch (rank) {
            case "loop": {
                // Loop functionality.
                // Load loop list.
                QuestionPresenter.getInstance().getOptionList();
                break;
            }
            case "random": {
                // Shuffles a copy, so originSubheadList keeps its order.
                if (originSubheadList.size() > 0) {
                    newSubheadList.addAll(originSubheadList);
                    Collections.shuffle(newSubheadList);
                    setDate2View();
                } else {
                    // No stems left to answer; load from db.
                    QuestionPresenter.getInstance().loadQuestionFromDB();
                }
                break;
            }
            default: {
                if (originSubheadList.size() > 0) {
                    newSubheadList.addAll(originSubheadList);
                    setDate2View();
                } else {
                    // No stems left to answer; load from db.
                    QuestionPresenter.getInstance().loadQuestionFromDB();
                }
                break;
            }
        }
    }

    /**
     * Expects loop_list to hold LoopList JSON whose yAxis gives stem numbers and whose xAxis gives
     * option numbers.
     */
    @Override public void setExtraData(Bundle bundle) {
        if (bundle.containsKey("loop_list")) {
            String loopString = bundle.getString("loop_list");
            LoopList loopList = WKGson.fromJson(loopString, LoopList.class);
            LoopList.List list = loopList.getList();
            if (list != null) {
                stemNumbers = list.getyAxis();
                optionNumbers = list.getxAxis();
            }
            if (stemNumbers != null && stemNumbers.size() > 0) {
                // Orders the stems the way the loop list gives them. A number with no matching
                // stem leaves a null slot in the array, and that null is skipped when copying into
                // newSubheadList.
                GridYAxisOption[] loopSubheadList = new GridYAxisOption[stemNumbers.size()];
                // For example, stem numbers 3, 9, 1 against rows 1, 2, 3 fill the array as row 3,
                // null, row 1, so rows 3 and 1 are shown in that order.
                for (int i = 0; i < stemNumbers.size(); i++) {
                    for (int j = 0; j < originSubheadList.size(); j++) {
                        GridYAxisOption stem = originSubheadList.get(j);
                        if (stemNumbers.get(i).equals(stem.getNumber())) {
                            loopSubheadList[i] = stem;
                            break;
                        }
                    }
                }
                for (GridYAxisOption stem : loopSubheadList) {
                    if (stem != null) {
                        this.newSubheadList.add(stem);
                    }
                }
            }
        }
        // Rows are shown or reloaded only once a loop list has set stemNumbers; an empty result
        // after matching also triggers the reload.
        if (stemNumbers != null) {
            if (newSubheadList.size() > 0) {
                setDate2View();
            } else {
                // No stems left to answer; load from db.
                QuestionPresenter.getInstance().loadQuestionFromDB();
            }
        }
        // currFG already received optionNumbers in its arguments when show created it; this call
        // also passes them to its holder once that holder is built.
        if (optionNumbers != null && currFG != null) {
            currFG.setExtraData(optionNumbers);
        }
    }

    // Method to change stem.
    private void setDate2View() {
        // index starts at 0, so the first call shows the first row in newSubheadList.
        show(newSubheadList.get(index));
    }

    private void show(GridYAxisOption yAxisOption) {
        if (callback != null) {
            // Disable the next button.
            callback.setButtonEnable(false);
        }
        // The first row goes into the switcher's current frame; later rows flip to the other frame
        // first, so the new fragment goes into a different frame from prevFG. For example, row one
        // goes into fl_fg_0, then row two flips and goes into fl_fg_1.
        if (prevFG != null) {
            vs.showNext();
        }
        currFG = GridQuestionFG.newInstance(qn, qt, json_valid,
                grid.getRank(),
                optionNumbers, xAxisOptions, grid.getQuote(), yAxisOption);
        currFG.setCallback(callback);
        FragmentTransaction ft = fg.beginTransaction();
        View currentView = vs.getCurrentView();
        if (currentView == fl_fg_0) {
            ft.add(R.id.fl_fg_0, currFG, null);
        } else {
            ft.add(R.id.fl_fg_1, currFG, null);
        }
        ft.commitAllowingStateLoss();
        // The old fragment is removed 200 ms after the switch, and only then does prevFG move to
        // the new fragment.
        vs.postDelayed(new Runnable() {
            @Override public void run() {
                if (prevFG != null) {
                    FragmentTransaction ft = fg.beginTransaction();
                    ft.remove(prevFG);
                    ft.commitAllowingStateLoss();
                }
                prevFG = currFG;
            }
        }, 200);
    }

    /**
     * Returns the values of the current holder's extend answer, each cast to String. Each key
     * replaces the list with a new one, so at most one text comes back, and the result is null
     * when there is no holder, no extend answer or no key.
     */
    @Override public ArrayList<String> getWords() {
        QuestionViewHolder holder = currFG.getViewHolder();
        ArrayList<String> optionTexts = null;
        if (holder != null) {
            JSONObject jo_extend = (JSONObject) holder.getExtendAnswer();
            if (jo_extend != null) {
                Iterator<String> keys = jo_extend.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    try {
                        optionTexts = new ArrayList<>();
                        optionTexts.add((String) jo_extend.get(next));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return optionTexts;
    }

    /**
     * Does nothing unless the holder's judgeValid passes, so index stays on the current row.
     */
    @Override public void saveAnswer() {
        try {
            QuestionViewHolder holder = currFG.getViewHolder();
            if (holder != null && holder.judgeValid()) {
                if (jo_list == null) {
                    jo_list = new JSONObject();
                }
                if (jo_extend == null) {
                    jo_extend = new JSONObject();
                }
                // Keyed by stem number, so the stored answer maps each row to its holder's answer.
                jo_list.put(newSubheadList.get(index).getNumber(), holder.getListAnswer());
                Object extendAnswer = holder.getExtendAnswer();
                if (extendAnswer != null) {
                    jo_extend.put(newSubheadList.get(index).getNumber(), extendAnswer);
                }
                // After the last row index equals the list size and no further row is shown.
                index++;
                if (index < newSubheadList.size()) {
                    show(newSubheadList.get(index));
                } else {
                    // Last row done: the switcher is emptied and one Answer for the whole question
                    // is built, with startTime and the current time as endTime in data.
                    vs.removeAllViews();
                    Answer answer = WKDataBase.A.getAnswer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn);
                    JSONObject jo = new JSONObject();
                    jo.put("startTime", startTime);
                    jo.put("endTime", ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    // A new answer holds only the rows saved in this session, which after
                    // checkAnswer are the rows not saved before.
                    if (answer == null) {
                        JSONObject jo_answer = new JSONObject();
                        LogTools.d("MatrixQuestionViewTAG", "jo_list=" + jo_list.toString());
                        jo_answer.put("list", jo_list);
                        jo_answer.put("extend", jo_extend);
                        jo_answer.put("data", jo);
                        answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
                        answer.setOption(jo_answer.toString());
                    } else {
                        // When merging, the stored answer keeps its old rows, new rows with the
                        // same stem number replace the old ones, and jo_extend is merged into the
                        // stored answer the same way.
                        JSONObject jo_answer = new JSONObject(answer.getOption());
                        JSONObject list = jo_answer.getJSONObject("list");
                        Iterator<String> keys = jo_list.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            Object o = jo_list.get(key);
                            list.put(key, o);
                        }
                        jo_answer.put("list", list);
                        JSONObject extend = jo_answer.optJSONObject("extend");
                        if (extend == null) {
                            extend = new JSONObject();
                        }
                        Iterator<String> extendKeys = jo_extend.keys();
                        while (extendKeys.hasNext()) {
                            String key = extendKeys.next();
                            extend.put(key, jo_extend.get(key));
                        }
                        jo_answer.put("extend", extend);
                        jo_answer.put("data", jo);
                        answer.setOption(jo_answer.toString());
                    }
                    QuestionPresenter.getInstance().saveAnswer(answer);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
