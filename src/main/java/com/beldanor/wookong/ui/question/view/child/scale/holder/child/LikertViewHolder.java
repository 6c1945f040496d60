/*
 * Shows a Likert scale as a vertical list of OptionTextViews inside a root with the et_normal
 * background. analysisData orders the Scale's data by value according to its rank and keeps
 * special items at the end. addItemView then builds one row per item, styled as top, middle or
 * bottom. Tapping a row checks it, unchecks the row picked before and records its ItemScale
 * through packagingAnswerData. Special items appear as ordinary rows, because addSpecialItemView
 * is not called here.
 */
package com.beldanor.wookong.ui.question.view.child.scale.holder.child;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.scale.ItemScale;
import com.beldanor.wookong.custom.view.OptionTextView;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.scale.holder.ScaleOptionViewHolder;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class LikertViewHolder extends ScaleOptionViewHolder {

    private ArrayList<ItemScale> itemScales;

    /**
     * The row currently checked, or null before the first tap.
     */
    private OptionTextView preOptionTextView;


    public LikertViewHolder(Context context, String qn, String qt, JSONObject jo_valid, QuestionView.Callback callback, ViewGroup rootView) {
        super(context, qn, qt, jo_valid, callback, rootView);
    }

    public LikertViewHolder(Context context, String qn, String qt, JSONObject jo_valid, QuestionView.Callback callback, ViewGroup rootView, ScaleStateStyle scaleStateStyle) {
        super(context, qn, qt, jo_valid, callback, rootView, scaleStateStyle);
    }

    public LikertViewHolder(Context context) {
        super(context);
    }

    @Override
    public void addOptionView() {
        addRootView();

        scaleOptionRootView.setBackgroundResource(R.drawable.et_normal);

        analysisData();

        addItemView();
    }

    private void analysisData() {
        // Both the data list and the rank must be non-null, since each is used here without a
        // check.
        itemScales = scale.getList().getData();

        final ArrayList<ItemScale> special_list = new ArrayList<>();

        for (ItemScale itemScale : itemScales) {
            if (itemScale.getSpecial() == 1) {
                special_list.add(itemScale);
            }
        }

        // Special items are taken out so that only regular ones are sorted, then appended after
        // them in their data order.
        itemScales.removeAll(special_list);

        // asc sorts by ascending value and desc by descending; any other rank keeps the data
        // order. For example, values 3, 1, 2 become 3, 2, 1 with desc.
        if (scale.getRank().equals("asc")) {
            Collections.sort(itemScales, new Comparator<ItemScale>() {
                @Override
                public int compare(ItemScale item0, ItemScale item1) {

                    return item0.getValue() - item1.getValue();
                }
            });
        } else if (scale.getRank().equals("desc")) {
            Collections.sort(itemScales, new Comparator<ItemScale>() {
                @Override
                public int compare(ItemScale item0, ItemScale item1) {
                    if (item0.getSpecial() == 1) { // other 固定在最后
                        return 1;
                    }
                    return item1.getValue() - item0.getValue();
                }
            });
        }

        itemScales.addAll(special_list);
    }

    private void addItemView() {
        if (itemScales == null) {
            return;
        }

        for (int i = 0; i < itemScales.size(); i++) {
            final ItemScale a_scale = itemScales.get(i);

            // The first row is top, the last is bot and the rest are middle; with one item the
            // first test wins, so it is top.
            OptionTextView.SiteType site_type = (i == 0) ? OptionTextView.SiteType.top : ((i == itemScales.size() - 1) ? OptionTextView.SiteType.bot : OptionTextView.SiteType.middle);

            final OptionTextView optionTextView = new OptionTextView(context, site_type);
            optionTextView.setText(WKQuestionUiUtil.overwriteRichText(a_scale.getLabel()));

            // Every row except the last draws a divider below it.
            boolean is_show_bot_line = i != itemScales.size() - 1;

            optionTextView.showBotLine(is_show_bot_line);

            optionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the checked row again does nothing, so a pick cannot be undone by
                    // tapping it.
                    if (preOptionTextView == optionTextView)
                        return;
                    if (preOptionTextView != null)
                        preOptionTextView.setChecked(false);

                    optionTextView.setChecked(true);
                    preOptionTextView = optionTextView;

                    packagingAnswerData(a_scale);
                    if (callback != null) {
                        callback.setButtonEnable(true);
                    }
                }
            });

            scaleOptionRootView.addView(optionTextView);
        }
    }

    @Override
    protected void clearSelectedScale() {

    }
}
