/*
 * Shows an NPS question as one checkbox row for each integer from the max label's value down to
 * the min label's value. Checking a box unchecks the box checked before, stores its number in
 * selectedScale and enables the next button. The unchecked box's own callback disables the button
 * first, before the new box enables it again. The max and min rows also show their labels.
 */
package com.beldanor.wookong.ui.question.view.child.scale.holder.child;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.scale.ItemScale;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.scale.holder.ScaleOptionViewHolder;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

import org.json.JSONObject;

public class NPSViewHolder extends ScaleOptionViewHolder {
    /**
     * The last checked box, so that a new check can uncheck it.
     */
    private CheckBox prevCB;

    public NPSViewHolder(Context context, String qn, String qt, JSONObject jo_valid, QuestionView.Callback callback, ViewGroup rootView) {
        super(context, qn, qt, jo_valid, callback, rootView);
    }

    public NPSViewHolder(Context context) {
        super(context);
    }

    @Override
    public void addOptionView() {
        addRootView();

        ItemScale maxscale = scale.getList().getMaxLabel();
        ItemScale minscale = scale.getList().getMinLabel();

        // Example: max 10 and min 0 give eleven rows, counting down from 10 to 0.
        int max = maxscale.getValue();
        int min = minscale.getValue();

        for (int i = max; i >= min; i--) {
            View view = layoutInflater.inflate(R.layout.v_question_scale_nps, null);
            final CheckBox cb_option = view.findViewById(R.id.cb_option);
            TextView tv_option = view.findViewById(R.id.tv_option);

            scaleOptionRootView.addView(view);
            // The max row shows its number and label, the min row its number and label with no
            // divider after it, and every other row only its number; each row except the min row
            // gets a divider below it.
            if (i == max) {
                tv_option.setText(WKQuestionUiUtil.overwriteRichText(i + " " + maxscale.getLabel()));

                addView(R.layout.line_horizontal, scaleOptionRootView);
            } else if (i == min) {
                tv_option.setText(i + " " + minscale.getLabel());
            } else {
                tv_option.setText(String.valueOf(i));

                addView(R.layout.line_horizontal, scaleOptionRootView);
            }

            // Tapping anywhere on the row toggles its checkbox, which fires the change listener
            // below.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cb_option.isChecked()) {
                        cb_option.setChecked(false);
                    } else {
                        cb_option.setChecked(true);
                    }
                }
            });

            final int value = i;
            cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    boolean valid = false;

                    if (isChecked) {

                        // 取消上一个选项时会回调本方法，所以先取消再记录当前选项
                        if (prevCB != null && prevCB != cb_option)
                            prevCB.setChecked(false);

                        prevCB = cb_option;

                        // A fresh ItemScale holds this row's number with no label, and
                        // getListAnswer returns that number.
                        selectedScale = new ItemScale(value, null);

                        valid = true;
                    }

                    if (callback != null) {
                        callback.setButtonEnable(valid);
                    }

                }
            });
        }

    }

    @Override
    protected void clearSelectedScale() {

    }
}
