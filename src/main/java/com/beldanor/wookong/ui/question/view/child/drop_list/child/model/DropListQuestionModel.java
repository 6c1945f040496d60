/*
 * Collects the option type, the level number stair (as text) and the category id into a parameter
 * map and passes it, with the listener, to the inherited get for the DROP_LIST address.
 */
package com.beldanor.wookong.ui.question.view.child.drop_list.child.model;

import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.model.WKBaseModel;
import com.beldanor.wookong.ui.base.model.WKResultListener;

import java.util.HashMap;

@Deprecated
public class DropListQuestionModel extends WKBaseModel {

    public void getDropList(String option_type, int stair, String cat_id, WKResultListener listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("option_type", option_type);
        map.put("stair", String.valueOf(stair));
        map.put("cat_id", cat_id);
        get(WKUrl.getInstance().DROP_LIST, map, listener);
    }
}
