/*
 * Shared base for the scale option holders: it keeps the question identity, the Scale being shown
 * and the currently picked ItemScale. It gives subclasses helpers to inflate a margined root
 * layout, render the special options and record a pick. A subclass's addOptionView builds its
 * views into scaleOptionRootView and calls packagingAnswerData when the user picks. It also
 * implements clearSelectedScale, so that a special option click can reset the subclass's own
 * control. getListAnswer and getAnswer turn the pick into an answer value, and the values come
 * either through the full constructors or through the chainable setters followed by show.
 */
package com.beldanor.wookong.ui.question.view.child.scale.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.question.scale.BaseScale;
import com.beldanor.wookong.bean.question.scale.ItemScale;
import com.beldanor.wookong.bean.question.scale.Scale;
import com.beldanor.wookong.custom.view.SpecialOptionView;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.base.QuestionViewHolder;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public abstract class ScaleOptionViewHolder extends QuestionViewHolder {

    public JSONObject jo_valid;

    /**
     * The current pick, null until the first one. packagingAnswerData then reuses this object and
     * overwrites it, and a subclass's clearSelectedScale may set it back to null.
     */
    protected ItemScale selectedScale = null;

    /**
     * Passed to each SpecialOptionView; with matrix, a pick also resets the root background in
     * packagingAnswerData.
     */
    protected ScaleStateStyle scaleStateStyle = ScaleStateStyle.normal;

    public enum ScaleStateStyle {
        normal,
        grid,
        matrix;
    }

    protected String qn;

    protected String qt;

    protected Context context;

    protected LayoutInflater layoutInflater;

    protected Scale scale;

    /**
     * Parent that addRootView adds the container to; set by the constructor or replaced by show.
     */
    private ViewGroup rootView;

    protected QuestionView.Callback callback;

    protected LinearLayout scaleOptionRootView;

    /**
     * Special options filled in by the subclass's data parsing; addSpecialItemView renders one
     * view for each and does nothing while this is null.
     */
    protected ArrayList<ItemScale> specialItemScales;

    /**
     * Special option views created so far, kept so clearSpecialOptionSelect can unmark them; the
     * list is created on the first one.
     */
    private ArrayList<SpecialOptionView> optionList;


    public ScaleOptionViewHolder(Context context, String qn, String qt, JSONObject jo_valid,
                                 QuestionView.Callback callback, ViewGroup rootView) {
        this.qn = qn;

        this.qt = qt;

        this.context = context;

        this.rootView = rootView;

        this.callback = callback;

        this.jo_valid = jo_valid;

        layoutInflater = LayoutInflater.from(context);

    }

    public ScaleOptionViewHolder(Context context, String qn, String qt, JSONObject jo_valid,
                                 QuestionView.Callback callback, ViewGroup rootView, ScaleStateStyle scaleStateStyle) {

        this(context, qn, qt, jo_valid, callback, rootView);

        this.scaleStateStyle = scaleStateStyle;
    }

    /**
     * Fluent form used by NPSQuestionView and the matrix scale views: the values of the full
     * constructor come through the setters, and show builds the views.
     */
    public ScaleOptionViewHolder(Context context) {
        // Every other field starts null and only layoutInflater is derived here, so the setters
        // must supply the scale and callback before show.
        this(context, null, null, null, null, null);
    }

    public ScaleOptionViewHolder setQN(String qn) {
        this.qn = qn;
        return this;
    }

    public ScaleOptionViewHolder setQT(String qt) {
        this.qt = qt;
        return this;
    }

    /**
     * The holders read a Scale, so a bean parsed from the same content JSON (NPSScale) is carried
     * over through its JSON.
     */
    public ScaleOptionViewHolder setBaseScale(BaseScale baseScale) {
        scale = WKGson.fromJson(WKGson.toJson(baseScale), Scale.class);
        return this;
    }

    /**
     * Only the labels and points are given, so rank and the number of points stay unset. Scale is
     * a read-only bean, so it is built from the JSON it is parsed from.
     */
    public ScaleOptionViewHolder setItemScales(Scale.ScaleList itemScales) {
        scale = WKGson.fromJson("{\"list\":" + WKGson.toJson(itemScales) + "}", Scale.class);
        return this;
    }

    public ScaleOptionViewHolder setCallback(QuestionView.Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Builds the views into rootView; each call adds another set, so one holder can show several
     * rows.
     */
    public void show(ViewGroup rootView) {
        this.rootView = rootView;
        addOptionView();
    }

    /**
     * Null while nothing is picked; otherwise the picked value as {"list": value}, the option
     * ScaleQuestionView saves without its times.
     */
    public Answer getAnswer() {
        if (selectedScale == null) {
            return null;
        }
        Answer answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
        answer.setOption(new JSONObject(Collections.singletonMap("list", getListAnswer())).toString());
        return answer;
    }

    public void setScale(Scale scale) {
        this.scale = scale;
    }

    @Override
    public void sortOptions(String orderJson) {

    }

    @Override
    public void setLoopOptions(List<String> options) {

    }

    @Override
    public void parseOptionJson(String optionJson) {
        // Unlike setScale, this path parses the scale from JSON and then builds the views at once.
        scale = (Scale) WKGson.fromJson(optionJson, new TypeToken<Scale>() {
        }.getType());
        addRootView();
        addOptionView();
    }

    @Override
    public void showError() {
        // callback must be set here, since it is called without a check; the red border is applied
        // only after addRootView has created the container.
        callback.showErrorMsg("问题未答完，请继续作答");
        if (scaleOptionRootView != null) {
            scaleOptionRootView.setBackgroundResource(R.drawable.et_error);
        }
    }

    protected void addRootView() {
        // Inflating with a null parent lets rootView's addView supply the layout params, so the
        // cast needs rootView to be a LinearLayout. The container then gets the standard margin on
        // its left and right.
        scaleOptionRootView = (LinearLayout) addView(R.layout.v_question_subhead_child, rootView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scaleOptionRootView.getLayoutParams();
        int standMargin = context.getResources().getDimensionPixelSize(R.dimen.standard_margin);
        params.setMargins(standMargin, 0, standMargin, 0);
        scaleOptionRootView.setLayoutParams(params);
    }

    @Override
    public Object getListAnswer() {
        // Only the picked value is returned, never its label; the result is null while nothing is
        // picked.
        if (selectedScale == null) {
            return null;
        }
        return selectedScale.getValue();
    }

    @Override
    public Object getExtendAnswer() {
        return null;
    }

    @Override
    public void setParentLayout() {

    }

    @Override
    public boolean judgeValid() {
        // Always true, so no completeness check happens at this level.
        return true;
    }

    protected View addView(int layout_id, ViewGroup parentView) {
        // Inflating with a null parent ignores the layout's own root layout_* attributes, and the
        // parent's default params apply once it is added.
        View view = layoutInflater.inflate(layout_id, null);
        parentView.addView(view);
        return view;
    }

    protected void addSpecialItemView() {
        if (specialItemScales == null) {
            return;
        }

        // Each special option click calls clearSelectedScale and unmarks every special option. It
        // then marks itself, records its ItemScale and enables the next button, and the callback
        // must be non-null for that.
        for (int i = 0; i < specialItemScales.size(); i++) {
            final ItemScale itemScale = specialItemScales.get(i);
            final SpecialOptionView specialOptionView = new SpecialOptionView(context, scaleStateStyle);
            specialOptionView.setSelect(false);
            specialOptionView.setText(itemScale.getLabel());
            specialOptionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearSelectedScale();
                    clearSpecialOptionSelect();
                    specialOptionView.setSelect(true);
                    packagingAnswerData(itemScale);
                    callback.setButtonEnable(true);
                }
            });
            if (optionList == null) {
                optionList = new ArrayList<>();
            }
            optionList.add(specialOptionView);
            scaleOptionRootView.addView(specialOptionView);
        }
    }

    protected void packagingAnswerData(ItemScale itemScale) {
        if (selectedScale == null) {
            selectedScale = new ItemScale();
        }
        // Only a non-null label replaces the stored one, while the value is always replaced;
        // getListAnswer reads just the value.
        if (itemScale.getLabel() != null) {
            selectedScale.setLabel(itemScale.getLabel());
        }
        selectedScale.setValue(itemScale.getValue());
        // In matrix style a pick sets the background back to et_normal, replacing the et_error
        // border that showError may have set.
        if (scaleStateStyle == ScaleStateStyle.matrix) {
            scaleOptionRootView.setBackgroundResource(R.drawable.et_normal);
        }
    }

    /**
     * Called before a special option is marked, so the subclass can drop its own selection and
     * reset its control.
     */
    protected abstract void clearSelectedScale();

    protected void clearSpecialOptionSelect() {
        if (optionList != null) {
            for (int i = 0; i < optionList.size(); i++) {
                optionList.get(i).setSelect(false);
            }
        }
    }

}
