/*
 * Shows one inflated special-option row with a label and a check box. Its background follows
 * selection and the scale style passed at construction. setSelect ticks the box and uses the
 * sliding highlight when selected. When unselected it uses white for the matrix style or the
 * normal edit-field drawable for any other style.
 */
package com.beldanor.wookong.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.question.view.child.scale.holder.ScaleOptionViewHolder;

public class SpecialOptionView extends LinearLayout {
    private View     rootView;
    private View     et_option;
    private TextView tv_option;
    private CheckBox cb_option;

    /**
     * Fixed at construction; it decides only the unselected background.
     */
    private ScaleOptionViewHolder.ScaleStateStyle scaleStateStyle;

    public SpecialOptionView(Context context, ScaleOptionViewHolder.ScaleStateStyle scaleStateStyle) {
        super(context);
        this.scaleStateStyle = scaleStateStyle;
        // Passing this as parent with attachToRoot false keeps the XML layout params on rootView,
        // and addView then attaches it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.v_question_special_option, this, false);
        addView(rootView);
        initView();
    }

    private void initView() {
        et_option = rootView.findViewById(R.id.et_option);
        tv_option = (TextView) rootView.findViewById(R.id.tv_option);
        cb_option = (CheckBox) rootView.findViewById(R.id.cb_option);
    }


    /**
     * 设置是否勾选
     *
     * @param isSelect true 勾选
     */
    public void setSelect(boolean isSelect) {
        cb_option.setChecked(isSelect);
        rootView.setBackgroundResource(isSelect ? R.drawable.bg_option_sliding :
                scaleStateStyle == ScaleOptionViewHolder.ScaleStateStyle.matrix ? R.color.white : R.drawable.et_normal);
    }

    /**
     * 设置显示文字
     */
    public void setText(String text) {
        // Null or empty text keeps the current label.
        if (!TextUtils.isEmpty(text)) {
            tv_option.setText(text);
        }
    }


}
