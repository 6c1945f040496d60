/*
 * A fragment that shows one row of a matrix question: the stem's text as a subheading and the
 * choice's options, laid out by a ChoiceOptionViewHolder in the option container. newInstance
 * packs the stem, the choice and the rule JSON into the arguments. onActivityCreated reads them
 * back and builds the holder with the stem's number and type, and getAnswer and setExtraData pass
 * calls through to the holder. setCallback must run before onActivityCreated, because the holder
 * gets the callback only when it is created.
 */
package com.beldanor.wookong.ui.question.view.child.choice;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.base.ZYFragment;
import cn.zy.inject.inter.FindView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.choice.Choice;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.ui.question.view.QuestionView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MatrixChoiceQuestionFG extends ZYFragment {

    @FindView
    private TextView tv_subhead;
    @FindView
    private LinearLayout ll_child_question_option_parent;

    private ChoiceOptionViewHolder optionHolder;
    private QuestionView.Callback callback;

    public static MatrixChoiceQuestionFG newInstance(ItemChoice stem, Choice choice, String json_valid) {
        MatrixChoiceQuestionFG matrixChoiceQuestionFG = new MatrixChoiceQuestionFG();

        Bundle bundle = new Bundle();
        bundle.putSerializable("stem", stem);
        bundle.putSerializable("choice", choice);
        bundle.putSerializable("json_valid",json_valid);
        matrixChoiceQuestionFG.setArguments(bundle);

        return matrixChoiceQuestionFG;
    }

    @Override
    protected int getRootViewID() {
        return R.layout.fg_question_matrix_choice;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Gives the option container the standard margin on all four sides and the option
        // background.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_child_question_option_parent.getLayoutParams();
        int margin = getResources().getDimensionPixelSize(R.dimen.standard_margin);
        lp.setMargins(margin, margin, margin, margin);
        ll_child_question_option_parent.setLayoutParams(lp);
        ll_child_question_option_parent.setBackgroundResource(R.drawable.bg_option_parent);

        ItemChoice stem = (ItemChoice) getArguments().getSerializable("stem");

        if (stem != null) {
            tv_subhead.setText(stem.getText());
            // The stem type is kept in the tag for getQT; an empty tag makes getQT return "null".
            tv_subhead.setTag(stem.getType());

            JSONObject jo_valid = null;
            String json_valid = getArguments().getString("json_valid");
            try {
                // A parse failure leaves jo_valid null, and the holder then passes every rule
                // check.
                jo_valid = new JSONObject(json_valid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //初始化选项
            Choice choice = (Choice) getArguments().getSerializable("choice");
            if (choice != null) {
                optionHolder = new ChoiceOptionViewHolder(getActivity(),ll_child_question_option_parent, jo_valid);
                // The callback is read at this point, so a later setCallback does not reach this
                // holder.
                optionHolder.setQN(stem.getNumber()).setQT(stem.getType()).setCallback(callback).show(choice);
            }
        }
    }

    public void setCallback(QuestionView.Callback callback) {
        this.callback = callback;
    }

    public void setExtraData(Bundle bundle){
        // Only valid after onActivityCreated has built the holder, which needs both a stem and a
        // choice.
        optionHolder.setExtraData(bundle);
    }

    public String getQT() {
        return String.valueOf(tv_subhead.getTag());
    }

    public ArrayList<ItemChoice> getAnswer(){
        // Null when no holder was built or when the holder's rules fail.
        return optionHolder != null ? optionHolder.getMatrixAnswer(): null;
    }
}
