/*
 * Builds and tracks the option rows of a choice question inside rootView. Options arrive through
 * setItemChoices or parseOptionJson into tempOptions, filtered by QuestionHelper against the
 * quote. sortOptions then orders them: as given, shuffled with special options kept last, or in a
 * loop order. addOptionView turns unselectedOptions into OptionTextView rows. Each check change
 * moves an option between selectedOptions and unselectedOptions, unchecks the options its
 * exclusion rule names, and reruns validation through QuestionPresenter. Subclasses choose single
 * or multiple selection and build the list answer; options must be set before sortOptions, which
 * reads tempOptions.
 */
package com.beldanor.wookong.ui.question.view.child.choice;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.choice.Choice;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.bean.question.choice.Quote;
import com.beldanor.wookong.bean.valid.ValidAnswer;
import com.beldanor.wookong.custom.view.option.OnCheckedChangeListener;
import com.beldanor.wookong.custom.view.option.OptionTextView;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.base.QuestionHelper;
import com.beldanor.wookong.ui.question.view.child.base.QuestionViewHolder;
import com.beldanor.wookong.util.helper.WKGson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChoiceOptionHolder extends QuestionViewHolder {
    /**
     * Validation rules of the question; "op"."exclusion" drives mutual exclusion and "li" is the
     * part whose minItems can be dropped. May be null, in which case neither step runs.
     */
    protected JSONObject jo_valid;
    public ViewGroup rootView;
    protected Quote quote;

    /**
     * Starts as an empty array rather than null, so the loops over it in the listener and
     * validation code do nothing before addOptionView has run.
     */
    private OptionTextView[] optionTextViews = new OptionTextView[0];
    private List<String> optionNumbers;
    /**
     * The row checked most recently; in single mode it is unchecked when another row is checked,
     * and it is reset to null whenever a row is unchecked.
     */
    private OptionTextView preOption;
    private ArrayList<ItemChoice> tempOptions = new ArrayList<>();// 没有排序的选项列表
    /**
     * Kept in the order options were checked, which is the order getExtendAnswer and
     * getSelectedOptions see.
     */
    protected ArrayList<ItemChoice> selectedOptions = new ArrayList<>();// 已选的选项列表
    private ArrayList<ItemChoice> unselectedOptions = new ArrayList<>();// 未选的选项列表


    /**
     * Passed to every OptionTextView; the check listener reads it back from the row to decide
     * whether checking one row unchecks the previous one.
     */
    public abstract boolean isSingle();

    /**
     * optionNumbers may be null; with rank "loop" that makes sortOptions ask QuestionPresenter for
     * the option order instead of applying one.
     */
    public ChoiceOptionHolder(Context context, String qn, String qt, JSONObject jo_valid, ArrayList<String> optionNumbers, Quote quote, QuestionView.Callback callback, ViewGroup rootView) {
        this.qn = qn;
        this.qt = qt;
        this.context = context;
        this.quote = quote;
        this.jo_valid = jo_valid;
        this.callback = callback;
        this.rootView = rootView;
        this.optionNumbers = optionNumbers;
    }

    public void setItemChoices(Choice choice) {
        // Replaces tempOptions with whatever QuestionHelper returns for this quote and the
        // choice's list; no rows are built until sortOptions runs.
        tempOptions = QuestionHelper.getInstance().getShowOptions(quote, choice.getList());
    }

    @Override
    public void parseOptionJson(String str_option) {
        // The anonymous TypeToken subclass keeps the generic List<ItemChoice> type at runtime, so
        // Gson produces ItemChoice elements rather than maps.
        Type type = new TypeToken<List<ItemChoice>>() {
        }.getType();
        ArrayList<ItemChoice> items = WKGson.fromJson(str_option, type);
        tempOptions = QuestionHelper.getInstance().getShowOptions(quote, items);
    }

    @Override
    public void showError() {

    }

    @Override
    public void setParentLayout() {
        // The cast needs rootView to sit inside a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        int margin = context.getResources().getDimensionPixelSize(R.dimen.standard_margin);
        lp.setMargins(margin, margin, margin, margin);
        rootView.setLayoutParams(lp);
        rootView.setBackgroundResource(R.drawable.bg_option_parent);
    }

    @Override
    public void sortOptions(String rank) {
        // A null rank throws NullPointerException in a String switch; any value other than
        // "random" or "loop" is handled like "normal".
        switch (rank) {
            case "normal":
            default:
                // Every option starts unselected, and tempOptions keeps its order for the answer
                // lists.
                unselectedOptions.addAll(tempOptions);
                addOptionView();
                break;
            case "random":
                // Options with getSpecial() != 0 stay out of the shuffle and are appended
                // afterwards in their original order, e.g. A, B, C, Other(special) gives a
                // shuffled A/B/C followed by Other.
                ArrayList<ItemChoice> specialOptions = new ArrayList<>();
                for (ItemChoice a_choice : tempOptions) {
                    if (a_choice.getSpecial() == 0) {
                        unselectedOptions.add(a_choice);
                    } else {
                        specialOptions.add(a_choice);
                    }
                }
                Collections.shuffle(unselectedOptions);

                if (specialOptions.size() > 0) {
                    unselectedOptions.addAll(specialOptions);
                }
                // tempOptions is rewritten in the shuffled order so that getSelectOptions reports
                // numbers in the order the rows are displayed.
                tempOptions.clear();
                tempOptions.addAll(unselectedOptions);
                addOptionView();
                break;
            case "loop":
                // No rows are added on this path; they appear only once setLoopOptions is called.
                if (optionNumbers == null) {
                    QuestionPresenter.getInstance().getOptionList();
                } else {
                    setLoopOptions(optionNumbers);
                }
                break;
        }
    }

    @Override
    public void setLoopOptions(List<String> optionNumbers) {
        this.optionNumbers = optionNumbers;
        // Example: optionNumbers ["3","1"] with tempOptions numbered 1, 2, 3 leaves tempOptions as
        // [3, 1], and option 2 is dropped. A null or empty list keeps tempOptions in its current
        // order.
        if (optionNumbers != null && optionNumbers.size() > 0) {
            int loopOptionNumbersSize = optionNumbers.size();
            // Slots follow the order of optionNumbers; a number with no matching option leaves a
            // null slot, and that slot is skipped.
            ItemChoice[] loopOptions = new ItemChoice[loopOptionNumbersSize];
            for (int i = 0; i < loopOptionNumbersSize; i++) {
                // Linear search per number; the first option whose number equals it wins.
                for (int j = 0, tempSize = tempOptions.size(); j < tempSize; j++) {
                    ItemChoice itemChoice = tempOptions.get(j);
                    if (optionNumbers.get(i).equals(itemChoice.getNumber())) {
                        loopOptions[i] = itemChoice;
                        break;
                    }
                }
            }
            tempOptions.clear();
            for (ItemChoice loopOption : loopOptions) {
                if (loopOption != null) {
                    tempOptions.add(loopOption);
                }
            }
        }
        // All remaining options start unselected, and addOptionView builds one row for each.
        unselectedOptions.addAll(tempOptions);
        addOptionView();
    }

    @Override
    public void addOptionView() {
        // Nothing is added when there are no options, and optionTextViews then stays empty.
        if (unselectedOptions.size() <= 0) {
            return;
        }

        // The count is fixed here, because the check listeners later shrink and grow
        // unselectedOptions while optionTextViews keeps every row.
        final int optionCount = unselectedOptions.size();
        optionTextViews = new OptionTextView[optionCount];
        for (int i = 0; i < optionCount; i++) {

            final ItemChoice a_choice = unselectedOptions.get(i);// 当前选项
            OptionTextView.SiteType siteType;
            // First row is top, last is bot, the rest middle; with a single option i is 0, so it
            // gets top, not bot.
            if (i == 0) {
                siteType = OptionTextView.SiteType.top;
            } else if (i == optionCount - 1) {
                siteType = OptionTextView.SiteType.bot;
            } else {
                siteType = OptionTextView.SiteType.middle;
            }

            final OptionTextView optionTextView = new OptionTextView(context, siteType, isSingle(), a_choice);// 当前控件
            // Every row but the last draws a bottom divider.
            optionTextView.showBotLine(i != optionCount - 1);
            optionTextView.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean isChecked) {
                    // The contains checks keep each option in selectedOptions or unselectedOptions
                    // at most once, even if the same state is reported twice.
                    if (isChecked) {
                        if (!selectedOptions.contains(a_choice)) {
                            selectedOptions.add(a_choice);
                        }
                        unselectedOptions.remove(a_choice);
                        // Only in single mode, and only when a different row was checked before,
                        // is that earlier row unchecked.
                        if (preOption != null && optionTextView.isSingle() && preOption != optionTextView) {
                            preOption.setChecked(false);
                        }
                        preOption = optionTextView;
                    } else {
                        if (!unselectedOptions.contains(a_choice)) {
                            unselectedOptions.add(a_choice);
                        }
                        selectedOptions.remove(a_choice);
                        preOption = null;
                    }
                    // Runs on both checking and unchecking, after the lists are updated, so any
                    // row the exclusion rule names for this option is unchecked either way.
                    optionMutualExclusion(a_choice);

                    // The result is ignored; passing true drops minItems, so a live check never
                    // fails just for too few options.
                    realTimeJudgeValid(true);

                    // The next button is enabled whenever at least one row is checked, scanning
                    // every row built.
                    boolean hasChecked = false;
                    for (OptionTextView tv : optionTextViews) {
                        if (tv.isChecked()) {
                            hasChecked = true;
                        }
                    }
                    if (callback != null) {
                        callback.setButtonEnable(hasChecked);
                    }
                }
            });
            // Stored at the same index the option had in unselectedOptions when the rows were
            // built.
            optionTextViews[i] = optionTextView;
            rootView.addView(optionTextView);
        }
    }


    /**
     * Reads jo_valid.op.exclusion[number of this option] as a list of option numbers and unchecks
     * each of them that is checked; e.g. {"5":["1","2"]} unchecks rows 1 and 2 when row 5 changes.
     */
    private void optionMutualExclusion(ItemChoice a_choice) {
        //勾选选项互斥处理
        if (jo_valid != null) {
            try {
                if (!jo_valid.has("op")) {
                    return;
                }
                // A missing "exclusion" key, or no array for this option's number, throws
                // JSONException from get or getJSONArray, which the catch below turns into a
                // no-op.
                JSONObject op = (JSONObject) jo_valid.get("op");
                if (op != null) {
                    JSONObject jExclusion = (JSONObject) op.get("exclusion");
                    if (jExclusion != null) {
                        JSONArray jChecked = jExclusion.getJSONArray(a_choice.getNumber());
                        for (int j = 0; j < jChecked.length(); j++) {
                            String checked = jChecked.get(j).toString();
                            for (OptionTextView tv : optionTextViews) {
                                String number = tv.getItemChoice().getNumber();
                                if (number.equals(checked) && tv.isChecked()) {
                                    tv.setChecked(false);
                                }
                            }
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Option numbers in tempOptions order, not in the order they were checked.
     */
    public ArrayList<String> getSelectedOptionsAnswer() {
        return getSelectOptions(tempOptions, selectedOptions);
    }

    public ArrayList<ItemChoice> getSelectedOptions() {
        return selectedOptions;
    }

    public ArrayList<String> getUnSelectedOptionsAnswer() {
        return getSelectOptions(tempOptions, unselectedOptions);
    }

    /**
     * 主要过程 : 对 allOptions 和 itemChoice 进行遍历
     * 在allOptions里面对number进行判断, 如果满足条件 则将 number 添加到 addOptions
     *
     * @param allOptions 全部选项
     * @param itemChoice 条件选项
     * @return 返回的是根据条件获得的一个选项序号的列表
     */
    private ArrayList<String> getSelectOptions(ArrayList<ItemChoice> allOptions, ArrayList<ItemChoice> itemChoice) {
        // Example: allOptions numbered [3, 1, 2] and itemChoice numbered [1, 3] give ["3", "1"]; a
        // number appearing twice in itemChoice is added twice.
        ArrayList<String> addOptions = new ArrayList<>();
        for (ItemChoice a_choice : allOptions) {
            for (ItemChoice choice : itemChoice) {
                if (a_choice.getNumber().equals(choice.getNumber())) {
                    addOptions.add(choice.getNumber());
                }
            }
        }
        return addOptions;
    }

    /**
     * Returns {number: customText} for the first checked option whose edit is above zero; later
     * editable options are ignored, and null is returned when there is none.
     */
    @Override
    public Object getExtendAnswer() {
        for (ItemChoice a_choice : selectedOptions) {
            if (a_choice.getEdit() > 0) {
                try {
                    JSONObject jo_save_extend = new JSONObject();
                    jo_save_extend.put(a_choice.getNumber(), a_choice.getCustomText());
                    return jo_save_extend;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public abstract Object getListAnswer();

    /**
     * Returns true when there are no rules, or when the copied rules come out empty or their
     * parsing fails.
     */
    private boolean realTimeJudgeValid(boolean isCheckedChanged) {
        if (jo_valid == null || jo_valid.length() == 0) {
            return true;
        }
        JSONObject jo_save_valid_data = null;
        try {
            jo_save_valid_data = getValidData(isCheckedChanged, jo_valid, optionTextViews);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jo_save_valid_data == null || jo_save_valid_data.length() == 0) {
            return true;
        }
        ArrayList<String> type_extend = new ArrayList<>();
        // Each top-level rule key becomes one validation type.
        Iterator eachKey = jo_save_valid_data.keys();
        while (eachKey.hasNext()) {
            type_extend.add((String) eachKey.next());
        }

        // The numbers of the checked rows go into both the in and value lists, in row order.
        ArrayList<String> optionIn = new ArrayList<>();
        ArrayList<String> optionValue = new ArrayList<>();
        for (OptionTextView optionTextView : optionTextViews) {
            if (optionTextView != null && optionTextView.isChecked()) {
                ItemChoice a_choice = optionTextView.getItemChoice();
                optionIn.add(a_choice.getNumber());
                optionValue.add(a_choice.getNumber());
            }
        }
        ValidAnswer validAnswer = new ValidAnswer(qn);
        validAnswer.setType(type_extend);
        validAnswer.setIn(optionIn);
        validAnswer.setValue(optionValue);
        // The decision is left to QuestionPresenter, which gets the adjusted rules as a JSON
        // string.
        return QuestionPresenter.getInstance().judgeValid(jo_save_valid_data.toString(), validAnswer);
    }


    /**
     * Returns a copy of the rules with "li".minItems removed when any checked row is an exclusive
     * option (getIsExclusion() == 1) or when called for a check change. So minItems is only
     * enforced by judgeValid when no exclusive option is checked.
     */
    private JSONObject getValidData(boolean isCheckedChanged, JSONObject jo_valid, final OptionTextView[] optionTextViews) throws JSONException {
        // 是否包含数据校验
        if (jo_valid == null) {
            return null;
        }

        // A copy, so removing minItems affects this check only and not the stored rules.
        JSONObject jo_save_valid_data = new JSONObject(jo_valid.toString());// 将数据校验数保存下来
        if (jo_save_valid_data.has("li")) {
            JSONObject jo_li_valid = (JSONObject) jo_save_valid_data.get("li");
            // Iterates every row without a null check; addOptionView fills every slot of the array
            // it creates.
            for (OptionTextView optionView : optionTextViews) {
                ItemChoice a_choice = optionView.getItemChoice();
                // 当选中的选项是排他项时，则把最少选择项去掉
                if (optionView.isChecked()) {// 当选项被选中时
                    boolean isExclusion = a_choice.getIsExclusion() == 1;
                    if (isExclusion && jo_li_valid.has("minItems")) {
                        jo_li_valid.remove("minItems");
                    }
                }
            }
            if (isCheckedChanged) {
                // 选项改变时，移除“最少选择项”数据校验
                if (jo_li_valid.has("minItems")) {
                    jo_li_valid.remove("minItems");
                }
            }
            // Writes back the same object already edited above, so the copy holds the removal
            // either way.
            jo_save_valid_data.put("li", jo_li_valid);
        }


        return jo_save_valid_data;
    }


    /**
     * Fails first if a checked option with edit == 1 has empty custom text, showing an error
     * through callback. Otherwise it runs the full rules, with minItems kept unless an exclusive
     * option is checked.
     */
    @Override
    public boolean judgeValid() {
        for (ItemChoice item : selectedOptions) {
            if (item.getEdit() == 1) {// 如果是输入框
                String customText = item.getCustomText();
                if (customText == null || TextUtils.isEmpty(customText)) {
                    callback.showErrorMsg("请填写其他请注明内容");
                    return false;
                }
            }
        }
        return realTimeJudgeValid(false);
    }
}
