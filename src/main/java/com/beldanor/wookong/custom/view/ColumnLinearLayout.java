/*
 * Renders one column of a matrix question: a column title, with optional images, and the option
 * control for a row. The constructor inflates the column layout and adds it as the only child.
 * setColumnItem must come before addTitleView, which fills the title text and image grid from that
 * item. addOptionView builds a question holder inside the same column layout, in matrix style, and
 * returns it to the caller.
 */
package com.beldanor.wookong.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.base.QuestionViewHolder;
import com.beldanor.wookong.ui.question.view.child.scale.holder.ScaleOptionViewHolder;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

public class ColumnLinearLayout extends LinearLayout {

    /**标题所有数据的对象**/
    private ItemChoice columnItem;
    /**标题布局**/
    private ViewGroup columnRootView;

    public ColumnLinearLayout(Context context) {
        super(context);
        // Inflated with attachToRoot false and then added explicitly, so the inflated root itself
        // becomes this layout's child.
        columnRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.v_question_matrix_column, this, false);
        addView(columnRootView);
    }


    /***
     * 设置列标签数据
     * @param columnItem 列标签数据
     */
    public void setColumnItem(ItemChoice columnItem) {
        this.columnItem = columnItem;
    }

    /***
     * 添加列标签目
     */
    public void addTitleView() {
        // Without a prior setColumnItem call nothing is drawn.
        if (columnItem != null){
            if (columnItem.getText() != null){
                TextView tvSubheadColumn = (TextView) columnRootView.findViewById(R.id.tv_subhead_column);
                // An empty title leaves the TextView with its layout text.
                if (!TextUtils.isEmpty(columnItem.getText())){
                    tvSubheadColumn.setText(WKQuestionUiUtil.overwriteRichText(columnItem.getText()));
                }
            }

            // A non-null but empty image list is made visible here, but
            // NineImagesGridLayout.setImages then hides it again.
            if (columnItem.getImages() != null) {
                NineImagesGridLayout ngLayout = (NineImagesGridLayout) columnRootView.findViewById(R.id.column_nigl);
                ngLayout.setVisibility(VISIBLE);
                // The title text is passed as the name that goes with each image.
                ngLayout.setImages(columnItem.getImages(),columnItem.getText());
            }

        }

    }

    /***
     * 添加每个条目对应选项（用控键）
     * @param topicID 题目ID，用于请求提交答案
     * @param type 题目类型，用于请求提交答案
     * @param singleOption 选项数据的Json 字符串，用于解析用
     * @param callback 回调方法，用于刷新父布局和子布局数据
     * @param childRowCount 当前行的所以书
     * @param rowIndex 当前行数下标
     */
    public QuestionViewHolder addOptionView(String topicID, String type, String singleOption, QuestionView.Callback callback, String childRowCount, String rowIndex) {
        // Empty option JSON gives null, so callers must handle a null holder.
        if (TextUtils.isEmpty(singleOption)) {
            return null;
        }
        QuestionViewHolder optionViewHolder = null;
        // The holder is built inside columnRootView with the matrix scale style; getHolder can
        // also return null, which is passed back to the caller.
        optionViewHolder = QuestionViewHolder.getHolder(getContext(), topicID, type, null, null, null, singleOption, callback, columnRootView, ScaleOptionViewHolder.ScaleStateStyle.matrix);
        if (optionViewHolder != null) {
            // Parent layout is set before the option JSON is parsed, and numbering is applied
            // last.
            optionViewHolder.setParentLayout();
            optionViewHolder.parseOptionJson(singleOption);
            optionViewHolder.setNumber(childRowCount, rowIndex);
        }
        return optionViewHolder;
    }
}
