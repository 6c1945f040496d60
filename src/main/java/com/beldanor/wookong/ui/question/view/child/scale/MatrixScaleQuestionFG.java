/*
 * Shows one scale of a paged matrix question inside a fragment. newInstance stores the question
 * number, type, genre and Scale in the arguments. onActivityCreated reads them back, picks a
 * holder by genre and shows the scale's items in ll_option_parent. MatrixScaleQuestionView later
 * reads that holder through getViewHolder to collect the answer.
 */
package com.beldanor.wookong.ui.question.view.child.scale;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import cn.zy.base.ZYFragment;
import cn.zy.inject.inter.FindView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.scale.Scale;
import com.beldanor.wookong.ui.question.view.child.scale.holder.ScaleOptionViewHolder;
import com.beldanor.wookong.ui.question.view.child.scale.holder.child.JustRightViewHolder;
import com.beldanor.wookong.ui.question.view.child.scale.holder.child.LikertViewHolder;

public class MatrixScaleQuestionFG extends ZYFragment {

    @FindView
    private LinearLayout ll_option_parent;

    private ScaleOptionViewHolder viewHolder;

    public static MatrixScaleQuestionFG newInstance(String qn, String qt, String genre, Scale scale) {
        MatrixScaleQuestionFG fg = new MatrixScaleQuestionFG();
        Bundle args = new Bundle();
        args.putString("qn", qn);
        args.putString("qt", qt);
        args.putString("genre", genre);
        args.putSerializable("scale", scale);
        fg.setArguments(args);
        return fg;
    }

    @Override
    protected int getRootViewID() {
        return R.layout.fg_question_matrix_scale;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String qn = getArguments().getString("qn");
        String qt = getArguments().getString("qt");
        String genre = getArguments().getString("genre");
        Scale scale = (Scale) getArguments().getSerializable("scale");

        // With no scale or an empty genre, nothing is shown and viewHolder stays null. The caller
        // treats a null holder as not ready.
        if (scale == null || TextUtils.isEmpty(genre)) return;

        // init view
        if (genre.equals("likert")) {
            // Only "likert" gets a Likert holder; every other genre, including "just_right", gets
            // the just-right holder.
            viewHolder = new LikertViewHolder(getContext());
        } else {
            viewHolder = new JustRightViewHolder(getContext());
        }

        viewHolder
                .setQN(qn)
                .setQT(qt)
                .setItemScales(scale.getList())
                .show(ll_option_parent);
    }

    /**
     * Returns null until onActivityCreated has built the holder. Because a committed fragment
     * transaction runs later, this can happen right after the fragment is added.
     */
    public ScaleOptionViewHolder getViewHolder() {
        return viewHolder;
    }

}
