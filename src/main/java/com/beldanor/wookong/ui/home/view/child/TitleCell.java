/*
 * A list cell that shows only a section heading, used to separate the project groups. It carries
 * no data item and binds its fixed text into its own title layout under view type 7.
 */
package com.beldanor.wookong.ui.home.view.child;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galvivia.swipe_refresh.base.RVBaseCell;
import com.galvivia.swipe_refresh.base.RVBaseViewHolder;
import com.beldanor.wookong.R;

public class TitleCell extends RVBaseCell<Object> {

    private String titleText;

    public TitleCell(String titleText) {
        super(null);
        this.titleText = titleText;
    }

    @Override
    public int getItemViewType() {
        return 7;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_project_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        holder.getTextView(R.id.tv_title).setText(titleText);
    }
}
