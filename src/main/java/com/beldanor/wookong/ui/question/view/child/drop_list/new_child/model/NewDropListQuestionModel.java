/*
 * Builds the drop-list query from the current project id, questionnaire number and question number
 * kept in WKExtraData. It sends the query through the inherited get to the DROP_LIST address,
 * which the older model also uses with other parameters.
 */
package com.beldanor.wookong.ui.question.view.child.drop_list.new_child.model;

import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.model.WKBaseModel;
import com.beldanor.wookong.ui.base.model.WKResultListener;
import com.beldanor.wookong.util.helper.WKExtraData;

import java.util.HashMap;

public class NewDropListQuestionModel extends WKBaseModel {

    public void getDropList(WKResultListener listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("project_id", WKExtraData.getCurrentPID());
        map.put("questNumber", WKExtraData.getCurrentQNN());
        map.put("topicNumber", WKExtraData.getCurrentQN());
        get(WKUrl.getInstance().DROP_LIST, map, listener);
    }
}
