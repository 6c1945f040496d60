/*
 * Reuses the drop-list adapter unchanged for NewDropList items, which the parent's wildcard list
 * type accepts; binding, tap handling and the reported string all come from the parent.
 */
package com.beldanor.wookong.ui.question.view.child.drop_list.new_child;

import android.content.Context;

import com.beldanor.wookong.bean.NewDropList;
import com.beldanor.wookong.ui.question.view.child.drop_list.child.DropListQuestionAdapter;

import java.util.ArrayList;

/**
 * The new drop-list's items, shown and reported as the old list's are ("id,name").
 */
public class NewDropListQuestionAdapter extends DropListQuestionAdapter {

    public NewDropListQuestionAdapter(Context context, ArrayList<NewDropList.Item> list) {
        super(context, list);
    }
}
