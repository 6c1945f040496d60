/*
 * Shows a star-rating scale option with rich-text labels at each end of the bar, and turns each
 * rating change into an answer. addOptionView builds the root view, reads any special options from
 * the scale data, then adds the star bar and the special options. A star change clears any
 * special-option selection, packages the star count as the answer and enables the callback's
 * button; clearSelectedScale resets the bar to zero and drops the selection.
 */
package com.beldanor.wookong.ui.question.view.child.scale.holder.child;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zy.views.PaddingRatingBar;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.scale.ItemScale;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.scale.holder.ScaleOptionViewHolder;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

import org.json.JSONObject;

/**
 * 功能：评价星星的viewholder
 */
public class RatingViewHolder extends ScaleOptionViewHolder {

    /**
     * Created in addItemView, so clearSelectedScale depends on addOptionView having run first.
     */
    private PaddingRatingBar prb;

    public RatingViewHolder(Context context, String questionId, String questionType, JSONObject jsonObject, QuestionView.Callback callback, ViewGroup container) {
        super(context, questionId, questionType, jsonObject, callback, container);
    }

    public RatingViewHolder(Context context, String questionId, String questionType, JSONObject jsonObject, QuestionView.Callback callback, ViewGroup container, ScaleStateStyle scaleStateStyle) {
        super(context, questionId, questionType, jsonObject, callback, container, scaleStateStyle);
    }

    public RatingViewHolder(Context context) {
        super(context);
    }

    /**
     * 清除已选择的选项
     */
    @Override
    protected void clearSelectedScale() {
        prb.setStar(0.f);
        selectedScale = null;
    }

    @Override
    public void addOptionView() {
        addRootView();

        if (scaleStateStyle == ScaleStateStyle.matrix)
            scaleOptionRootView.setBackgroundResource(R.drawable.et_normal);

        // Fills specialItemScales before addSpecialItemView runs; it is left untouched if any
        // level of the scale list is null.
        analysisData();
        addItemView();
        addSpecialItemView();
    }

    /**
     * 评价星星的解析数据
     */
    private void analysisData() {
        if (scale == null || scale.getList() == null || scale.getList().getList() == null)
            return;

        specialItemScales = scale.getList().getList();
    }

    /**
     * 添加普通类型的选项
     */
    private void addItemView() {
        View view = addView(R.layout.v_question_scale_rating, scaleOptionRootView);

        prb = view.findViewById(R.id.prb);

        TextView tv_0 = view.findViewById(R.id.tv_0);
        TextView tv_4 = view.findViewById(R.id.tv_4);

        // Both labels are read from scale.getList() with no null checks, so this expects the min
        // and max labels to be present.
        tv_0.setText(WKQuestionUiUtil.overwriteRichText(scale.getList().getMinLabel().getLabel()));
        tv_4.setText(WKQuestionUiUtil.overwriteRichText(scale.getList().getMaxLabel().getLabel()));

        prb.setOnRatingChangeListener(new PaddingRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                clearSpecialOptionSelect();
                if (selectedScale == null)
                    selectedScale = new ItemScale();

                // The float count is cast to an int, so 3.5 stars is stored as value 3 with an
                // empty label.
                packagingAnswerData(new ItemScale((int) RatingCount, ""));

                if (callback != null)
                    callback.setButtonEnable(true);
            }
        });
    }
}
