/*
 * Binds a list of drop-list items to rows that show each item's name, and reports a tapped row to
 * an optional listener with its position and an "id,name" string. The list is held by reference,
 * not copied, so a caller that changes it must notify the adapter itself. The click handler reads
 * the listener field at tap time, so rows created before setOnChildViewClickListener still report
 * once it is set.
 */
package com.beldanor.wookong.ui.question.view.child.drop_list.child;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.DropList;

import java.util.List;

/**
 * Items of one drop-list level by name; a tap reports the item to the listener as "id,name".
 */
@Deprecated
public class DropListQuestionAdapter extends RecyclerView.Adapter<DropListQuestionAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    /**
     * The wildcard type lets subclasses pass lists of any Item subtype, as the new drop-list
     * adapter does.
     */
    private List<? extends DropList.Item> list;
    private OnChildViewClickListener onChildViewClickListener;

    public DropListQuestionAdapter(Context context, List<? extends DropList.Item> list) {
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params resolve against it.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_drop_list_question, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnChildViewClickListener(OnChildViewClickListener onChildViewClickListener) {
        this.onChildViewClickListener = onChildViewClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildViewClickListener != null) {
                        DropList.Item item = list.get(getAdapterPosition());
                        // Position comes from the holder at tap time, so it stays right after rows
                        // above it move; an item with id 5 and name "North" reports "5,North".
                        onChildViewClickListener.onChildViewClick(v, getAdapterPosition(), item.getId() + "," + item.getName());
                    }
                }
            });
        }
    }
}
