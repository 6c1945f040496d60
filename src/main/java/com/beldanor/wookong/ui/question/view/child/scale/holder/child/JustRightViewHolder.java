/*
 * Shows a just-right scale as up to five fixed slots, each with a radio button and a label, plus
 * special options. analysisData splits the Scale's data into regular items, which fill the slots
 * in order, and special items, which the base class renders. Tapping a slot marks its radio button
 * and label, records that item and unmarks the special options. Tapping a special option unmarks
 * the slot through clearSelectedScale.
 */
package com.beldanor.wookong.ui.question.view.child.scale.holder.child;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.scale.ItemScale;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.scale.holder.ScaleOptionViewHolder;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JustRightViewHolder extends ScaleOptionViewHolder {

    /**
     * Regular items (special == 0) in data order; a slot's index points straight into this list.
     */
    private ArrayList<ItemScale> itemScales;

    /**
     * The marked slot's radio button, kept with selectedTV so the next pick or a special option
     * can unmark them.
     */
    private RadioButton selectedRB;

    /**
     * Sized 5 to match the five ids below; non-special items beyond the fifth get no slot.
     */
    private LinearLayout[] lls = new LinearLayout[5];

    /**
     * The id arrays run parallel to lls, tvs and rbs: index i of each refers to the same slot in
     * v_question_scale_just_right.
     */
    private int[] ll_id_s = {R.id.ll_0, R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4};

    private final TextView[] tvs = new TextView[5];

    private int[] tv_id_s = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4};

    private TextView selectedTV;

    private final RadioButton[] rbs = new RadioButton[5];

    private int[] rb_id_s = {R.id.rb_0, R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4};

    public JustRightViewHolder(Context context, String qn, String qt, JSONObject jo_valid, QuestionView.Callback callback, ViewGroup rootView) {
        super(context, qn, qt, jo_valid, callback, rootView);
    }

    public JustRightViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void clearSelectedScale() {
        selectedScale = null;
        if (selectedRB != null) {
            selectedRB.setChecked(false);
        }
        if (selectedTV != null) {
            selectedTV.setBackgroundResource(R.mipmap.icon_lable_zhenghao_normal);
        }
    }

    @Override
    public void addOptionView() {
        // 添加LinearLayout根布局
        addRootView();
        // 添加每一项的选项View
        View view = addView(R.layout.v_question_scale_just_right, scaleOptionRootView);
        // 解析json数据
        analysisData();
        // 往选项View中添加Item数据
        addItemView(view);
        // 添加特殊选项的 View
        addSpecialItemView();
    }

    private void analysisData() {
        // With no data neither list is created, so no slot is filled and addSpecialItemView adds
        // nothing.
        if (scale == null || scale.getList() == null || scale.getList().getData() == null) {
            return;
        }

        List<ItemScale> data = scale.getList().getData();

        for (ItemScale itemScale : data) {
            // Any special value other than 0 makes an item special.
            if (itemScale.getSpecial() == 0) {
                if (itemScales == null) {
                    itemScales = new ArrayList<>();
                }
                itemScales.add(itemScale);
            } else {
                if (specialItemScales == null) {
                    specialItemScales = new ArrayList<>();
                }
                specialItemScales.add(itemScale);
            }
        }
    }

    /**
     * 往选项View中添加Item数据
     * @param view 父容器view
     */
    private void addItemView(View view) {
        if (itemScales == null) {
            return;
        }

        // For example, seven regular items fill slots 0 to 4 and the last two are not shown, while
        // three items leave slots 3 and 4 without labels or listeners.
        for (int i = 0; i < Math.min(itemScales.size(), lls.length); i++) {
            final ItemScale itemScale = itemScales.get(i);
            lls[i] = view.findViewById(ll_id_s[i]);
            rbs[i] = view.findViewById(rb_id_s[i]);
            tvs[i] = view.findViewById(tv_id_s[i]);

            // The slot index is stored as the tag, so the listener can tell which slot was tapped.
            lls[i].setTag(i);
            lls[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击 Item 的事件
                    int position = Integer.parseInt(v.getTag().toString());
                    dealClick(position);
                }
            });

            // The radio buttons are disabled, so only the slot's click handler changes them and
            // they stay in step with selectedRB.
            rbs[i].setEnabled(false);

            tvs[i].setText(WKQuestionUiUtil.overwriteRichText(itemScale.getLabel()));
        }
    }

    private void dealClick(int position) {
        if (selectedRB != null) {
            selectedRB.setChecked(false);
        }
        if (selectedTV != null) {
            selectedTV.setBackgroundResource(R.mipmap.icon_lable_zhenghao_normal);
        }

        selectedRB = rbs[position];
        selectedTV = tvs[position];

        selectedRB.setChecked(true);
        selectedTV.setBackgroundResource(R.mipmap.icon_lable_zhenghao_selected);

        // position is below both itemScales.size() and 5, because only filled slots get a
        // listener.
        packagingAnswerData(itemScales.get(position));
        if (callback != null) {
            callback.setButtonEnable(true);
        }

        // Special options are unmarked after the slot's value has been recorded in selectedScale.
        clearSpecialOptionSelect();
    }
}
