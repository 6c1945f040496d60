/*
 * Shows one row of a grid question: the row's subhead text and images on top and, below them, the
 * option views built by a QuestionViewHolder in grid style. newInstance packs all inputs into the
 * fragment's arguments, and onActivityCreated unpacks them, builds the holder and fills the
 * subhead. setCallback must be called before onActivityCreated runs, because the callback is
 * handed to the holder there. getViewHolder and setExtraData only reach a holder after that point.
 */
package com.beldanor.wookong.ui.question.view.child.grid;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.base.ZYFragment;
import cn.zy.inject.inter.FindView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.choice.Quote;
import com.beldanor.wookong.bean.question.grid.GridYAxisOption;
import com.beldanor.wookong.custom.view.NineImagesGridLayout;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.base.QuestionViewHolder;
import com.beldanor.wookong.ui.question.view.child.scale.holder.ScaleOptionViewHolder;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GridQuestionFG extends ZYFragment {

    @FindView
    private LinearLayout ll_child_question_option_parent;
    @FindView
    private TextView tv_subhead;
    @FindView
    private NineImagesGridLayout nigl;

    /**
     * Option order and quote read back from the arguments; both stay null until onActivityCreated
     * runs.
     */
    private ArrayList<String> optionSort = null;
    private Quote quote = null;
    private QuestionView.Callback callback;
    /**
     * Built in onActivityCreated and stays null when no arguments were set or when getHolder
     * returns null.
     */
    private QuestionViewHolder holder;

    @Override
    protected int getRootViewID() {
        return R.layout.fg_question_matrix;
    }

    /**
     * Every value goes into the argument Bundle so it is still there if the fragment is recreated;
     * quote and yAxisOption travel as Serializable values, and optionSort may be null.
     */
    public static GridQuestionFG newInstance(String qn, String qt, String json_valid,
                                             String sortType, ArrayList<String> optionSort, String xAxisOptions, Quote quote, GridYAxisOption yAxisOption) {
        GridQuestionFG fg = new GridQuestionFG();
        Bundle bundle = new Bundle();
        bundle.putString("qn", qn);
        bundle.putString("qt", qt);
        bundle.putString("valid", json_valid);
        bundle.putString("sortType", sortType);
        bundle.putStringArrayList("optionSort", optionSort);
        bundle.putSerializable("quote", quote);
        bundle.putString("xAxisOptions", xAxisOptions);
        bundle.putSerializable("yAxisOption", yAxisOption);
        fg.setArguments(bundle);
        return fg;
    }

    public void setCallback(QuestionView.Callback callback) {
        this.callback = callback;
    }

    public QuestionViewHolder getViewHolder() {
        return holder;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            String qn = getArguments().getString("qn");
            String qt = getArguments().getString("qt");
            String json_valid = getArguments().getString("valid");
            String qu = getArguments().getString("sortType");
            optionSort = getArguments().getStringArrayList("optionSort");
            quote = (Quote) getArguments().getSerializable("quote");
            String xAxisOptions = getArguments().getString("xAxisOptions");
            GridYAxisOption yAxisOption = (GridYAxisOption) getArguments().getSerializable("yAxisOption");
            JSONObject johv = null;
            // If valid_list is not valid JSON the error is only printed and the holder receives a
            // null object.
            try {
                johv = new JSONObject(json_valid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder = QuestionViewHolder.getHolder(
                    getContext(),
                    qn,
                    qt,
                    johv,
                    optionSort,
                    quote,
                    xAxisOptions,
                    callback,
                    ll_child_question_option_parent,
                    ScaleOptionViewHolder.ScaleStateStyle.grid); // Set option layout.
            // The subhead is filled even when no holder was built.
            addChildTitleView(yAxisOption);
            if (holder != null) {
                // Layout first, then the x-axis options are parsed into option views, then they
                // are sorted by the sortType stored in qu.
                holder.setParentLayout();
                holder.parseOptionJson(xAxisOptions);
                holder.sortOptions(qu);
            }
        } else {
            // Enable the next button.
            callback.setButtonEnable(true);
        }
    }

    /**
     * Text and images are set only when the row has text, so a row with images but empty text
     * shows neither; the row type, when present, is kept as the subhead view's tag.
     */
    private void addChildTitleView(GridYAxisOption yAxisOption) {
        if (yAxisOption != null) {
            if (!TextUtils.isEmpty(yAxisOption.getText())) {
                tv_subhead.setText(WKQuestionUiUtil.overwriteRichText(yAxisOption.getText()));
                nigl.setImages(yAxisOption.getImages(), yAxisOption.getText());
            }

            if (!TextUtils.isEmpty(yAxisOption.getType())) {
                tv_subhead.setTag(yAxisOption.getType());
            }
        }
    }

    /**
     * Hands the loop list's option numbers to the holder; does nothing before onActivityCreated
     * has built it.
     */
    public void setExtraData(List<String> loopList) {
        if (holder != null) {
            holder.setLoopOptions(loopList);
        }
    }
}
