/*
 * Set on the photo grid's RecyclerView, it gives each cell a left shift that grows with its column
 * and a gap below it, with no right or top offset.
 */
package com.beldanor.wookong.ui.question.view.child.photo;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldanor.wookong.R;

/**
 * Spacing of the three-column photo grid. The grid sits between two standard margins m
 * (QuestionView.setMargin) and its cells are (screen width - 3m) / 3 wide (PhotoQuestionAdapter),
 * so a row leaves m free. Shifting column c right by c * m / 6 puts the first cell at the left
 * edge, the last at the right edge and m / 2 between cells; rows are m / 2 apart too.
 */
public class PhotoQuestionDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public PhotoQuestionDecoration(Context context) {
        space = context.getResources().getDimensionPixelSize(R.dimen.standard_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The column is the adapter position modulo 3, e.g. position 7 is column 1.
        int column = parent.getChildAdapterPosition(view) % 3;
        // With m = 48 px, column 0 shifts 0, column 1 shifts 8 and column 2 shifts 16, and every
        // cell gets 24 px below it; integer division drops any remainder.
        outRect.set(column * space / 6, 0, 0, space / 2);
    }
}
