/*
 * Shows a slider scale option whose layout depends on the scale: a scale of exactly 10 gets a
 * plain seek bar, any other gets a bar plus a number field kept in step with it. analysisData
 * reads the min and max labels and special options, addItemView binds them and wires the
 * listeners, and finishing a drag or typing a number packages the chosen value as the answer.
 * isInitState is shared by the text watcher, the bar listener and clearSelectedScale to tell the
 * untouched starting state from a user-chosen value. The thumb drawable and the callback's button
 * track whether a value is chosen.
 */
package com.beldanor.wookong.ui.question.view.child.scale.holder.child;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zy.utils.ZYTextWatcher;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.scale.ItemScale;
import com.beldanor.wookong.bean.question.scale.Scale;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.scale.holder.ScaleOptionViewHolder;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

import org.json.JSONObject;

/**
 * 功能：滑动刻度的viewholder
 */
public class SlidingViewHolder extends ScaleOptionViewHolder implements SeekBar.OnSeekBarChangeListener {

    private SeekBar sb;
    private EditText et;
    private ItemScale min;
    private ItemScale max;
    private ScaleState scaleState;
    /**
     * True until the user first picks a value, and set again by clearSelectedScale; while true, a
     * zero progress or an empty field counts as nothing chosen.
     */
    private boolean isInitState = true;//滑动条的初始化

    public SlidingViewHolder(Context context, String questionId, String questionType, JSONObject jsonObject, QuestionView.Callback callback, ViewGroup container) {
        super(context, questionId, questionType, jsonObject, callback, container);
    }

    public SlidingViewHolder(Context context, String questionId, String questionType, JSONObject jsonObject, QuestionView.Callback callback, ViewGroup container, ScaleStateStyle scaleStateStyle) {
        super(context, questionId, questionType, jsonObject, callback, container, scaleStateStyle);
    }

    public SlidingViewHolder(Context context) {
        super(context);
    }

    /**
     * 清除已选择的选项
     */
    @Override
    protected void clearSelectedScale() {
        setEnableStyle(false); //更改按钮状态
        selectedScale = null;

        if (scaleState == ScaleState.Scale_10) {
            sb.setProgress(0);
        } else if (et != null) {
            // Set before clearing the text so the watcher sees an empty field in the initial state
            // and returns early instead of writing "0" back.
            isInitState = true;

            et.clearFocus();
            et.setText("");
            sb.setProgress(0);
        }
    }

    @Override
    public void addOptionView() {
        addRootView();

        if (scaleStateStyle == ScaleStateStyle.matrix)
            scaleOptionRootView.setBackgroundResource(R.drawable.et_normal);

        analysisData();
        addItemView();
        addSpecialItemView();
    }

    /**
     * 解析滑动刻度的数据
     */
    private void analysisData() {
        if (scale == null || scale.getList() == null)
            return;

        Scale.ScaleList scaleList = scale.getList();
        if (scaleList.getMaxLabel() != null)
            max = scaleList.getMaxLabel();
        if (scaleList.getMinLabel() != null)
            min = scaleList.getMinLabel();
        if (scaleList.getList() != null)
            specialItemScales = scaleList.getList();
    }

    private void addItemView() {
        setScaleState(); //获取题目的刻度

        // The two states use different layouts, and only the Scale_100 layout holds the et field.
        View view = addView(scaleState == ScaleState.Scale_10 ? R.layout.v_question_scale_sliding : R.layout.v_question_scale_sliding_max, scaleOptionRootView);

        TextView tv_start = view.findViewById(R.id.tv_start);
        TextView tv_end = view.findViewById(R.id.tv_end);

        TextView tv_text_start = view.findViewById(R.id.tv_text_start);
        TextView tv_text_end = view.findViewById(R.id.tv_text_end);

        sb = view.findViewById(R.id.sb);

        if (min != null) {
            tv_start.setText(String.valueOf(min.getValue()));//最小值
            // An empty min label shows "0"; an empty max label shows the scale number instead.
            tv_text_start.setText(TextUtils.isEmpty(min.getLabel()) ? "0" : WKQuestionUiUtil.overwriteRichText(min.getLabel()));  //最小值标题
        }

        if (max != null) {
            tv_end.setText(String.valueOf(max.getValue()));
            tv_text_end.setText(TextUtils.isEmpty(max.getLabel()) ? String.valueOf(scale.getScale()) : WKQuestionUiUtil.overwriteRichText(max.getLabel()));
            // Progress is zero-based while answers are one-based: with a max value of 10 the bar
            // runs 0..9, and progress 9 is stored as value 10 by setProgressValue. The listener is
            // attached only when a max label exists.
            sb.setMax(max.getValue() - 1);
            sb.setOnSeekBarChangeListener(this);
        }

        if (scaleState == ScaleState.Scale_100) {
            et = view.findViewById(R.id.et);
            et.addTextChangedListener(new ZYTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {

                    if (s != null && s.length() > 0) {
                        int scaleValue = Integer.parseInt(s.toString());
                        // Values above 100 are written back as 100, which re-enters this watcher
                        // with the capped text.
                        if (scaleValue > 100) {
                            et.setText(String.valueOf(100));
                        }

                        et.setSelection(s.length());
                        et.setBackgroundResource(R.drawable.et_sliding_yellow);

                        // Moves the bar to match the typed number, e.g. 42 gives progress 41; the
                        // resulting onProgressChanged call has fromUser false, so it does not
                        // write the text back.
                        sb.setProgress(scaleValue - 1);
                        isInitState = false;
                    } else {
                        et.setBackgroundResource(R.drawable.et_sliding_gray);

                        if (isInitState)
                            return;

                        // Once the user has chosen a value, emptying the field resets it to "0"
                        // and the bar to the start, and the button is then disabled because the
                        // value is 0.
                        et.setText(String.valueOf(0));
                        sb.setProgress(0);
                    }

                    setProgressValue();

                    String value = et.getText().toString();
                    setEnableStyle(!(Integer.parseInt(value) == 0)); //更改按钮状态
                }
            });
        }
    }

    /**
     * 获取题目的刻度等级
     */
    private void setScaleState() {
        // Any scale other than exactly 10 is handled as a 100-step scale.
        scaleState = scale.getScale() == 10 ? ScaleState.Scale_10 : ScaleState.Scale_100;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs on every change, including ones set from code, so special options are deselected
        // whenever the bar moves.
        clearSpecialOptionSelect();

        if (isInitState && progress == 0)
            return;

        // Only user drags on the 100-step layout copy the value into the field, as progress + 1.
        if (fromUser && et != null && scaleState == ScaleState.Scale_100) {
            et.setText(String.valueOf(progress + 1));
            isInitState = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        setEnableStyle(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The answer is packaged only when a drag ends, not on each step in between.
        setProgressValue();
    }

    private void setProgressValue() {
        ItemScale itemScale = new ItemScale();
        itemScale.setLabel("");
        itemScale.setValue(sb.getProgress() + 1);

        packagingAnswerData(itemScale);
    }

    /**
     * 设置按钮的状态
     */
    private void setEnableStyle(boolean isSomeProgress) {
        if (scaleState == ScaleState.Scale_10) {
            sb.setThumb(context.getResources().getDrawable(isSomeProgress ? R.mipmap.icon_slider_yellow : R.mipmap.icon_slider_gray));
        } else {
            sb.setThumb(context.getResources().getDrawable(isSomeProgress ? R.mipmap.icon_slider_o_yellow : R.mipmap.icon_slider_o_gray));
        }

        callback.setButtonEnable(isSomeProgress);
    }

    enum ScaleState {
        Scale_10,   //题目的刻度等级为10
        Scale_100;  //题目的刻度等级为100
    }
}
