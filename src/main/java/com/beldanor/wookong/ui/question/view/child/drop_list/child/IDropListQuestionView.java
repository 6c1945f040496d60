/*
 * View contract for the level picker: setData2View receives the item list for one level.
 */
package com.beldanor.wookong.ui.question.view.child.drop_list.child;

import com.beldanor.wookong.bean.DropList;
import com.beldanor.wookong.ui.base.view.IWKBaseView;

import java.util.ArrayList;

@Deprecated
public interface IDropListQuestionView extends IWKBaseView {
    void setData2View(ArrayList<DropList.Item> list);
}
