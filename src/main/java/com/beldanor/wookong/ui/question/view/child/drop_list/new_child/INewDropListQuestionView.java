/*
 * The view side of the new drop list; it receives the parsed items once the request succeeds.
 */
package com.beldanor.wookong.ui.question.view.child.drop_list.new_child;

import com.beldanor.wookong.bean.NewDropList;
import com.beldanor.wookong.ui.base.view.IWKBaseView;

import java.util.ArrayList;

public interface INewDropListQuestionView extends IWKBaseView {

    void setData2View(ArrayList<NewDropList.Item> list);
}
