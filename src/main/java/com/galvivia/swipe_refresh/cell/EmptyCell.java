/*
 * Supplies the single list row shown for empty data, binding the cell's text to one view and its
 * image, when one is given, to another.
 */
package com.galvivia.swipe_refresh.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvivia.swipe_refresh.R;
import com.galvivia.swipe_refresh.base.RVBaseCell;
import com.galvivia.swipe_refresh.base.RVBaseViewHolder;

/**
 * The row shown when a list has no data: an image above a text.
 */
public class EmptyCell extends RVBaseCell<String> {

    /**
     * Negative like LOAD_MORE_TYPE, kept apart from the view types of ordinary cells.
     */
    public static final int EMPTY_TYPE = -1;

    /**
     * -1 means no image.
     */
    private int imageId;

    /**
     * The text becomes the cell's data; pass -1 as imageId to hide the image.
     */
    public EmptyCell(String text, int imageId) {
        super(text);
        this.imageId = imageId;
    }

    @Override
    public int getItemViewType() {
        // Every EmptyCell reports the same type, so the list can reuse one kind of holder for all
        // of them.
        return EMPTY_TYPE;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because the RecyclerView adds the row to
        // itself.
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // data is the text passed to the constructor.
        holder.getTextView(R.id.tv_empty).setText(data);
        ImageView iv_empty = holder.getImageView(R.id.iv_empty);
        if (imageId == -1) {
            iv_empty.setVisibility(View.GONE);
        } else {
            iv_empty.setImageResource(imageId);
        }
    }
}
