/*
 * Builds one check-box row per option of a choice question inside the given container, and turns
 * the checked rows into an answer. show stores the options and orders them: source order, shuffled
 * with special options last, or left empty until setExtraData receives a "loop_list" bundle.
 * setDate2View then inflates the rows, filtered by getShowOptions against a quoted question's
 * saved answer. Each check change updates prevCB, enables the caller's button when any box is
 * checked, and passes exclusion rules to the presenter. getChoiceAnswer and getMatrixAnswer run
 * the remaining rules and then read the boxes. setQN, setQT and setCallback must come before show,
 * because the rows read qt and the callback.
 */
package com.beldanor.wookong.ui.question.view.child.choice;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYSoftKeyboard;
import cn.zy.utils.ZYTextWatcher;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.LoopList;
import com.beldanor.wookong.bean.question.choice.Choice;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.bean.valid.ValidAnswer;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceOptionViewHolder {

    private static final String TAG = "ChoiceOptionViewHolder";

    /**
     * Validation rules keyed by rule type, such as "op"; when null or empty, every check passes.
     */
    private Context context;
    private ViewGroup rootView;
    private JSONObject jo_valid_list;
    private QuestionView.Callback callback;

    /**
     * qt equal to "radio" means single choice and any other value means multiple choice; quoteQN
     * stays null unless the choice quotes another question.
     */
    private String qn, qt, quoteQN;
    /**
     * One box per shown row, in display order. It is null until setDate2View runs, so the answer
     * methods need the rows to be built first.
     */
    private CheckBox[] cbs;
    /**
     * The box checked most recently; any uncheck sets it back to null.
     */
    private CheckBox prevCB;

    private ArrayList<ItemChoice> originOptions;//原始选项

    /**
     * show or setExtraData fills this before setDate2View reads it.
     */
    private ArrayList<ItemChoice> tempOptions = new ArrayList<>();//根据排列规则产生的选项

    /**
     * Both lists are cleared at the start of each answer call; getMatrixAnswer returns
     * selectedOptions itself.
     */
    private ArrayList<ItemChoice> selectedOptions = new ArrayList<>();//这一次选中的选项
    private ArrayList<ItemChoice> unselectedOptions = new ArrayList<>();//这一次没有选中的选项

    /**
     * Taken when the holder is created and written as "startTime" in the answer's "data" object.
     */
    private String startTime;

    public ChoiceOptionViewHolder(Context context, ViewGroup rootView, JSONObject jo_valid_list) {
        this.context = context;
        this.rootView = rootView;
        this.jo_valid_list = jo_valid_list;
        startTime = ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    public ChoiceOptionViewHolder setQN(String qn) {
        this.qn = qn;
        return this;
    }

    public ChoiceOptionViewHolder setQT(String qt) {
        this.qt = qt;
        return this;
    }

    public ChoiceOptionViewHolder setCallback(QuestionView.Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 设置数据
     *
     * @param bundle 额外数据：互斥判断结果或循环选项列表
     */
    public void setExtraData(Bundle bundle) {

        // With no bundle, the options keep their source order, as in show's default case.
        if (bundle == null) {//如果是一般选项
            tempOptions.addAll(originOptions);
            setDate2View();
        } else if (bundle.containsKey("judge_valid")) {//如果是互斥

            String res = bundle.getString("judge_valid");
            if (!TextUtils.isEmpty(res) && res.equals("exclusion")) {
                // Re-checking lastCB runs the listener again, which clears its text field, sets
                // prevCB and runs the exclusion check once more.
                CheckBox lastCB = prevCB;
                for (CheckBox a_cb : cbs) {
                    a_cb.setChecked(false);
                }

                // Each setChecked(false) above runs the listener, which sets prevCB to null, so the
                // box checked last is taken before the loop.
                if (lastCB != null) {
                    lastCB.setChecked(true);
                }

            }
        } else if (bundle.containsKey("loop_list")) {

            String res = bundle.getString("loop_list");
            // The loop list arrives as JSON; getList().getOption() gives option numbers in the
            // order they are to be shown.
            LoopList loopList = WKGson.fromJson(res, LoopList.class);
            ArrayList<String> numbers = loopList.getList().getOption();
            if (numbers != null && numbers.size() > 0) {
                int size = numbers.size();
                // Example: numbers ["3","1"] with options 1, 2 and 3 gives tempOptions [3, 1], so
                // option 2 gets no row.
                ItemChoice[] temp = new ItemChoice[size];
                // Options follow the order of the loop list. A number with no matching option
                // leaves a null slot, and that slot is skipped.
                for (int i = 0; i < size; i++) {
                    for (int j = 0; j < originOptions.size(); j++) {
                        ItemChoice a = originOptions.get(j);
                        if (numbers.get(i).equals(a.getNumber())) {
                            temp[i] = a;
                            break;
                        }
                    }
                }
                for (ItemChoice a : temp) {
                    if (a != null) {
                        tempOptions.add(a);
                    }
                }
            }

            //初始化控件
            setDate2View();
        }
    }

    /**
     * 显示所有选项
     */
    public void show(Choice choice) {

        if (choice.getQuote() != null) {
            // quoteQN is set only here, so getShowOptions filters options only for a choice that
            // quotes another question.
            quoteQN = choice.getQuote().getTopicNumber();
        }

        originOptions = choice.getList();

        switch (choice.getRank()) {//选项排列方式

            case "loop"://循环展示选项

                // No rows are built here; they are built once setExtraData gets the "loop_list"
                // bundle.
                QuestionPresenter.getInstance().getOptionList();//先获取循环选项列表
                break;

            case "random"://随机

                ArrayList<ItemChoice> special_choices = new ArrayList<>();

                // Example: A and B with special 0 and C with special 1 give either A, B, C or B,
                // A, C, so special options always come last.
                for (ItemChoice option : originOptions) {
                    if (option.getSpecial() == 0) {
                        tempOptions.add(option);
                    } else {
                        special_choices.add(option);
                    }
                }

                Collections.shuffle(tempOptions);

                if (special_choices.size() > 0) {
                    tempOptions.addAll(special_choices);
                }

                setDate2View();

                break;

            default:

                // Any rank other than "loop" or "random" keeps the source order.
                tempOptions.addAll(originOptions);
                setDate2View();

                break;
        }
    }

    /**
     * 在控件上显示选项
     */
    private void setDate2View() {
        ArrayList<ItemChoice> finalOptions = getShowOptions();

        final int size = finalOptions.size();

        // Sized to the shown options, so cbs[i] is the box of row i.
        cbs = new CheckBox[size];

        LayoutInflater li = LayoutInflater.from(context);

        for (int i = 0; i < size; i++) {
            final ItemChoice a_choice = finalOptions.get(i);

            // Inflated with no parent; the row is attached by addView at the end of the loop.
            View v = li.inflate(R.layout.v_question_choice_option, null);

            final CheckBox cb = (CheckBox) v.findViewById(R.id.cb_option);
            final TextView tv = (TextView) v.findViewById(R.id.tv_option);
            final EditText et = (EditText) v.findViewById(R.id.et_option);

            // customText starts as the option text. It is replaced whenever the row's edit field
            // changes.
            a_choice.setCustomText(a_choice.getText());

            cb.setTag(a_choice);//将选项保存到控件的tag中，方便之后使用
            // qt must already be set, because it is read for every row.
            if (qt.equals("radio")) {
                cb.setButtonDrawable(R.drawable.cb_single_choice_option);
            } else {
                cb.setButtonDrawable(R.drawable.cb_multi_choice_option);
            }

            // An editable option shows the fixed "other" label and a text field; other options
            // show their text parsed as HTML.
            if (a_choice.getEdit() == 1) {//是否需要输入文本
                et.setVisibility(View.VISIBLE);
                tv.setText(R.string.other);
            } else {
                et.setVisibility(View.GONE);
                tv.setText(Html.fromHtml(a_choice.getText()));
            }

            cbs[i] = cb;//加入集合

            // A tap on the row toggles the box, which runs the same check listener.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                    } else {
                        cb.setChecked(true);
                    }
                }
            });

            //选中/取消后操作
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Any check or uncheck clears the typed text. The watcher then clears the
                    // tag's text too.
                    et.setText(null);

                    if (isChecked) {

                        ItemChoice a_choice = (ItemChoice) cb.getTag();
                        if (a_choice.getEdit() == 0) {//如果不需要输入文本
                            cb.requestFocus();

                            //隐藏软键盘
                            ZYSoftKeyboard.hide(context, et);
                        } else {
                            et.requestFocus();

                            //显示软键盘
                            ZYSoftKeyboard.show(context, et);
                        }

                        // In radio mode, checking a new box unchecks the previous one, which runs
                        // this listener again with isChecked false.
                        if (qt.equals("radio") && prevCB != null) {
                            prevCB.setChecked(false);
                        }

                        // This is set after the old box is unchecked, because that nested call
                        // sets prevCB to null.
                        prevCB = cb;
                    } else {
                        prevCB = null;
                    }

                    // The button is enabled only while at least one box is checked.
                    boolean btn_enable = false;
                    for (CheckBox a_cb : cbs) {
                        if (a_cb.isChecked()) {
                            btn_enable = true;
                            break;
                        }
                    }

                    if (ChoiceOptionViewHolder.this.callback != null) {
                        ChoiceOptionViewHolder.this.callback.setButtonEnable(btn_enable);
                    }

                    //判断是否互斥选项，选中拒绝/都没有选择
                    judgeExclusionValid();
                }
            });

            // Only editable rows get the field listeners.
            if (et.getVisibility() == View.VISIBLE) {
                et.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the field checks the box; if the box is unchecked, the check
                        // listener clears the field first.
                        cb.setChecked(true);
                    }
                });

                et.addTextChangedListener(new ZYTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty field sets customText to empty, so no earlier typed value
                        // stays in place.
                        if (s.length() > 0) {
                            ItemChoice a_choice = (ItemChoice) cb.getTag();
                            a_choice.setCustomText(s.toString());
                            // The tag holds the same option object, so the text is already stored
                            // before setTag runs.
                            cb.setTag(a_choice);
                        } else {
                            ((ItemChoice) cb.getTag()).setCustomText("");
                        }
                    }
                });
            }

            if (i != 0) {//如果不是第一个，则在上面添加一条线段
                // The divider is inflated straight into rootView before this row, so dividers sit
                // only between rows.
                li.inflate(R.layout.line_horizontal, rootView);//加线段
            }

            rootView.addView(v);
        }

    }

    /**
     * 获得最终展示的控件:获得与被套题答案相同的选项
     */
    private ArrayList<ItemChoice> getShowOptions() {
        ArrayList<ItemChoice> choices = new ArrayList<>();

        if (TextUtils.isEmpty(quoteQN)) {
            choices.addAll(tempOptions);
        } else {
            try {
                // The saved answer of the quoted question for the current user and questionnaire;
                // its option JSON has the shape getChoiceAnswer writes.
                Answer answer = WKDataBase.A.getAnswer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), quoteQN);
                JSONObject jo_option = new JSONObject(answer.getOption());
                // A missing "list" key throws here, and the catch then returns an empty list.
                String list = jo_option.getString("list");

                // Example: quoted list ["2"] with extend {"2":"Tea"}, and options 1 (isHide 0), 2
                // (isHide 1) and 3 (isHide 1). Rows are option 1, option 2 with text "Tea", and no
                // option 3.
                for (int i = 0; i < tempOptions.size(); i++) {
                    ItemChoice option = tempOptions.get(i);

                    // An option with isHide == 0 is always added. If its number is also in the
                    // quoted answer, it is not added a second time below.
                    if (option.getIsHide() == 0) {
                        choices.add(option);
                    }

                    // This matches whole numbers in "list", either a single number or an array.
                    if (listHas(jo_option, option.getNumber())) {

                        // A missing "extend" throws here, which stops the loop and keeps only the
                        // options already collected.
                        JSONObject jo_extend = jo_option.getJSONObject("extend");

                        if (jo_extend.has(option.getNumber())) {
                            String txt_extend = jo_extend.getString(option.getNumber());
                            if (!TextUtils.isEmpty(txt_extend)) {
                                option.setText(txt_extend);
                            }
                        }

                        if (option.getIsHide() != 0) {
                            choices.add(option);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return choices;
    }

    /**
     * "list" is a single string in radio answers and an array otherwise; numbers compare as whole
     * strings, so "3" does not match "13". A null number never matches.
     */
    private static boolean listHas(JSONObject jo_option, String number) {
        JSONArray ja = jo_option.optJSONArray("list");
        if (ja == null) {
            return number != null && number.equals(jo_option.optString("list"));
        }
        for (int k = 0; k < ja.length(); k++) {
            if (number != null && number.equals(ja.optString(k))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the rules fail. Otherwise it writes "list", "extend" and "data" into the
     * option JSON, and stores the checked and unchecked options as JSON too.
     */
    public Answer getChoiceAnswer() {

        if (!judgeOtherValid()) {
            return null;
        }

        selectedOptions.clear();
        unselectedOptions.clear();

        Answer answer = null;

        try {
            String on = null;
            JSONArray ja_on = new JSONArray();
            JSONObject jo_e = new JSONObject();

            for (CheckBox cb : cbs) {
                if (cb != null) {
                    ItemChoice choice = (ItemChoice) cb.getTag();

                    if (cb.isChecked()) {

                        selectedOptions.add(choice);

                        // In radio mode the last checked box wins. With none checked, on stays
                        // null, and put with null leaves no "list" key.
                        if (qt.equals("radio")) {
                            on = choice.getNumber();
                        } else {
                            ja_on.put(choice.getNumber());
                        }

                        // Only editable options add their typed text to "extend", keyed by option
                        // number, e.g. {"4":"abc"}.
                        if (choice.getEdit() > 0) {
                            jo_e.put(choice.getNumber(), choice.getCustomText());
                        }
                    } else {
                        unselectedOptions.add(choice);
                    }
                }
            }

            JSONObject jo_option = new JSONObject();
            if (qt.equals("radio")) {
                jo_option.put("list", on);
            } else {
                jo_option.put("list", ja_on);
            }

            jo_option.put("extend", jo_e);

            JSONObject jo_time = new JSONObject();
            jo_time.put("startTime", startTime);
            jo_time.put("endTime", ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            jo_option.put("data", jo_time);

            // If any put throws before this line, answer stays null and null is returned.
            answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
            answer.setOption(jo_option.toString());
            answer.setSelectedOption(WKGson.toJson(selectedOptions));
            answer.setUnselectedOption(WKGson.toJson(unselectedOptions));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return answer;
    }

    /**
     * Returns null when the rules fail. In radio mode it stops at the first checked box, so the
     * list holds at most one option.
     */
    public ArrayList<ItemChoice> getMatrixAnswer() {
        if (judgeOtherValid()) {

            selectedOptions.clear();

            for (CheckBox cb : cbs) {
                ItemChoice a_choice = (ItemChoice) cb.getTag();
                if (cb.isChecked()) {
                    selectedOptions.add(a_choice);
                    if (qt.equals("radio")) {
                        break;
                    }
                }
            }
            return selectedOptions;
        }
        return null;
    }

    /**
     * 判断互斥
     */
    private boolean judgeExclusionValid() {

        if (jo_valid_list == null || jo_valid_list.length() == 0) {
            return true;
        }

        ArrayList<String> range = new ArrayList<>();

        JSONObject temp_jo_valid_list = null;

        for (Iterator<String> keys = jo_valid_list.keys(); keys.hasNext(); ) {
            String key = keys.next();

            if (key.equals("op")) {
                range.add(key);
                try {
                    JSONObject value = jo_valid_list.getJSONObject(key);
                    if (value.has("exclusion")) {
                        JSONObject temp_jo_op = new JSONObject();
                        temp_jo_op.put("exclusion", value.getJSONObject("exclusion"));
                        temp_jo_valid_list = new JSONObject();
                        temp_jo_valid_list.put("op", temp_jo_op);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        if (temp_jo_valid_list != null && temp_jo_valid_list.length() > 0) {
            judgeValid(temp_jo_valid_list.toString(), range);
        }

        return true;
    }

    /**
     * 判断逻辑
     */
    private boolean judgeOtherValid() {
        if (jo_valid_list == null || jo_valid_list.length() == 0) {
            return true;
        }

        ArrayList<String> range = new ArrayList<>();
        for (Iterator<String> keys = jo_valid_list.keys(); keys.hasNext(); ) {
            String key = keys.next();
            switch (key) {
                case "op":
                case "li":
                case "si":
                    range.add(0, key);
                    break;
                default:
                    range.add(key);
                    break;
            }
        }

        return judgeValid(jo_valid_list.toString(), range);
    }

    /**
     * in and value both hold the numbers of the checked options in row order; the presenter
     * decides the result.
     */
    private boolean judgeValid(String json_valid_list, ArrayList<String> range) {
        ArrayList<String> in = new ArrayList<>(), value = new ArrayList<>();
        for (CheckBox cb : cbs) {
            if (cb != null && cb.isChecked()) {
                ItemChoice a_choice = (ItemChoice) cb.getTag();
                in.add(a_choice.getNumber());
                value.add(a_choice.getNumber());
            }
        }
        ValidAnswer validAnswer = new ValidAnswer(qn);
        validAnswer.setType(range);
        validAnswer.setIn(in);
        validAnswer.setValue(value);
        return QuestionPresenter.getInstance().judgeValid(json_valid_list, validAnswer);
    }

}
