/*
 * Renders one row of a matrix grid and checks its answers. newInstance puts the question number
 * and type, the raw column option JSON, the row item and the column list into the arguments.
 * onActivityCreated reads them back, sets the row header and adds one ColumnLinearLayout per
 * column, keeping each column's QuestionViewHolder in holderList. checkHolderAnswer then walks
 * those holders in column order and returns their answers keyed by holder number. setCallback is
 * called before the views are built, since the callback is handed to each holder and used for
 * scrolling and button state.
 */
package com.beldanor.wookong.ui.question.view.child.matrix;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.base.ZYFragment;
import cn.zy.inject.inter.FindView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.custom.view.ColumnLinearLayout;
import com.beldanor.wookong.custom.view.NineImagesGridLayout;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.base.QuestionViewHolder;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 矩阵-网格 中的一行
public class MatrixQuestionFG extends ZYFragment {

    @FindView
    private TextView tv_subhead;

    @FindView
    private NineImagesGridLayout nigl;

    @FindView
    private LinearLayout ll_child_question_option_parent;

    //--------------------------------------------------------------------------

    private ArrayList<QuestionViewHolder> holderList;

    protected String qn;
    protected String qt;
    protected String xAxisOptions;

    /**
     * Not stored in the arguments, so only the instance that setCallback was called on has it.
     */
    private QuestionView.Callback callback;

    //--------------------------------------------------------------------------

    public static MatrixQuestionFG newInstance(String qn, String qt, String xAxisOptions, ItemChoice itemChoice, ArrayList<ItemChoice> itemChoices) {
        MatrixQuestionFG fg = new MatrixQuestionFG();
        Bundle bundle = new Bundle();
        bundle.putString("qn", qn);
        bundle.putString("qt", qt);
        bundle.putString("xAxisOptions", xAxisOptions);
        bundle.putSerializable("rowItemOption", itemChoice);
        bundle.putSerializable("columnsItemOption", itemChoices);
        fg.setArguments(bundle);
        return fg;
    }
    //--------------------------------------------------------------------------

    @Override
    protected int getRootViewID() {
        return R.layout.fg_question_grid;
    }


    public void setCallback(QuestionView.Callback callback) {
        this.callback = callback;
    }

    //--------------------------------------------------------------------------

    // 检查答案是否完成并返回答案
    public Map<String, Object> checkHolderAnswer() {
        Map<String, Object> map = new HashMap<>();
        // Stops at the first holder without an answer: it shows that holder's error, scrolls to
        // its stored y and returns null, so later holders are not checked.
        for (QuestionViewHolder holder : holderList) {
            Object answer = holder.getListAnswer();
            if (answer == null) {
                holder.showError();
                callback.scroll(holder.getPositionY());
                return null;
            } else {
                if (!TextUtils.isEmpty(holder.getNumber())) {
                    // Keys are holder numbers; two holders with the same number keep only the
                    // later answer.
                    map.put(holder.getNumber(), answer);
                } else {
                    // An empty number also gives null, but without an error or a scroll.
                    return null;
                }
            }
        }
        return map;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            qn = getArguments().getString("qn");
            qt = getArguments().getString("qt");
            xAxisOptions = getArguments().getString("xAxisOptions");

            ItemChoice itemChoice = (ItemChoice) getArguments().getSerializable("rowItemOption");
            ArrayList<ItemChoice> itemChoices = (ArrayList<ItemChoice>) getArguments().getSerializable("columnsItemOption");
            setRowView(itemChoice);
            if (itemChoices != null) {
                addColumnView(itemChoice, itemChoices);
            }

        } else {
            // Without arguments there is no row to answer, so the next button is enabled at once.
            callback.setButtonEnable(true);
        }
    }

    private void setRowView(ItemChoice itemChoice) {
        View view = getView();
        // If the view is not yet created, neither text nor images are set.
        if (view != null) {
            TextView tv_subhead = (TextView) view.findViewById(R.id.tv_subhead);
            if (itemChoice.getText() !=null&& !TextUtils.isEmpty(itemChoice.getText())) {
                tv_subhead.setText(WKQuestionUiUtil.overwriteRichText(itemChoice.getText()));
            }
            // The image grid is made visible only when the row has images; the row text is passed
            // along with them.
            if (itemChoice.getImages() != null && itemChoice.getImages().size() > 0) {
                NineImagesGridLayout nineImagesGridLayout = (NineImagesGridLayout) view.findViewById(R.id.nigl);
                nineImagesGridLayout.setVisibility(View.VISIBLE);
                nineImagesGridLayout.setImages(itemChoice.getImages(), itemChoice.getText());
            }
        }
    }

    /**
     * Each column becomes a ColumnLinearLayout with its title and an option view built for this
     * row and column number pair.
     */
    private void addColumnView(final ItemChoice rowItem, ArrayList<ItemChoice> itemChoices) {
        for (final ItemChoice columnItem : itemChoices) { // 对矩阵中的一行进行操作
            // 一列
            final ColumnLinearLayout columnLinearLayout = new ColumnLinearLayout(getContext());
            columnLinearLayout.setColumnItem(columnItem);
            columnLinearLayout.addTitleView();
            final QuestionViewHolder holder = columnLinearLayout
                    .addOptionView(qn, qt, xAxisOptions, callback, rowItem.getNumber(), columnItem.getNumber());

            if (holderList == null) {
                holderList = new ArrayList<>();
            }
            holderList.add(holder);
            // The y position is read in a posted runnable, after the layout is attached and laid
            // out, and is stored for the scroll in checkHolderAnswer.
            columnLinearLayout.post(new Runnable() {
                @Override
                public void run() {
                    float y = columnLinearLayout.getY();
                    holder.setPositionY((int) y);
                }
            });
            ll_child_question_option_parent.addView(columnLinearLayout);

        }
    }

}
