/*
 * Shows a bipolar scale as a SeekBar between a min label and a max label, with any special options
 * below it. addOptionView builds the root, reads the labels and special items from the Scale's
 * list, lays out the bar and then adds the special options. Releasing the thumb records its
 * 1-based position as the answer. A special option click resets the bar to its middle with a gray
 * thumb through clearSelectedScale.
 */
package com.beldanor.wookong.ui.question.view.child.scale.holder.child;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.scale.ItemScale;
import com.beldanor.wookong.bean.question.scale.Scale;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.scale.holder.ScaleOptionViewHolder;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

import org.json.JSONObject;

public class BipolarViewHolder extends ScaleOptionViewHolder implements SeekBar.OnSeekBarChangeListener {
    /**
     * Five-point track by default; addItemView switches to the 7 or 11 point track for those
     * counts, and any other count keeps this one.
     */
    private int progress_drawable_id = R.drawable.progress_bipolar_5;

    private SeekBar sb;

    private ItemScale max;

    private ItemScale min;

    public BipolarViewHolder(Context context, String qn, String qt, JSONObject jo_valid, QuestionView.Callback callback, ViewGroup rootView) {
        super(context, qn, qt, jo_valid, callback, rootView);
    }

    public BipolarViewHolder(Context context) {
        super(context);
    }

    private void initializeView() {
        sb.setProgressDrawable(context.getResources().getDrawable(progress_drawable_id));
        // Progress runs from 0 to points-1. For example, a 7-point scale gives max 6 and starts at
        // 7/2 = 3, the middle mark.
        sb.setMax(scale.getScale() - 1);
        sb.setProgress(scale.getScale() / 2);
        sb.setThumb(context.getResources().getDrawable(R.mipmap.icon_slider_gray));
    }

    @Override
    protected void clearSelectedScale() {
        selectedScale = null;
        initializeView();
    }

    @Override
    public void addOptionView() {
        // 添加最外层 LinearLayout 根布局
        addRootView();
        // 解析 json 数据
        analysisData();
        // 添加每一项题目的 View
        addItemView();
        // 添加特殊选项的 View
        addSpecialItemView();
    }

    private void analysisData() {
        // Without a list, min and max stay null, yet addItemView reads both labels
        // unconditionally, so a bipolar Scale needs both labels.
        if (scale == null || scale.getList() == null) {
            return;
        }

        Scale.ScaleList list = scale.getList();

        if (list.getMaxLabel() != null) {
            max = list.getMaxLabel();
        }

        if (list.getMinLabel() != null) {
            min = list.getMinLabel();
        }

        if (list.getList() != null) {
            // The inner list holds the special items, which addSpecialItemView renders after the
            // bar.
            specialItemScales = list.getList();
        }
    }

    /**
     * 添加每一项题目的 View
     */
    private void addItemView() {
        View view = addView(R.layout.v_question_scale_bipolar, scaleOptionRootView);
        TextView tv_text_start = view.findViewById(R.id.tv_text_start);
        TextView tv_text_end = view.findViewById(R.id.tv_text_end);
        sb = view.findViewById(R.id.sb);
        tv_text_start.setText(WKQuestionUiUtil.overwriteRichText(min.getLabel()));

        tv_text_end.setText(WKQuestionUiUtil.overwriteRichText(max.getLabel()));

        // The track is chosen here, before initializeView applies it to the bar.
        if (scale.getScale() == 7) {
            progress_drawable_id = R.drawable.progress_bipolar_7;
        } else if (scale.getScale() == 11) {
            progress_drawable_id = R.drawable.progress_bipolar_11;
        }

        sb.setOnSeekBarChangeListener(this);

        initializeView();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The thumb turns yellow when dragged and stays yellow after release until
        // clearSelectedScale restores the gray one.
        seekBar.setThumb(context.getResources().getDrawable(R.mipmap.icon_slider_yellow));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        clearSpecialOptionSelect();
        ItemScale itemScale = new ItemScale();
        itemScale.setLabel("");
        // Progress is 0-based, so the value is progress + 1; for example, the middle of a 7-point
        // bar, progress 3, is saved as 4. The empty label replaces any label a special option left
        // in selectedScale.
        itemScale.setValue(seekBar.getProgress() + 1);
        packagingAnswerData(itemScale);
        if (callback != null) {
            callback.setButtonEnable(true);
        }
    }
}
