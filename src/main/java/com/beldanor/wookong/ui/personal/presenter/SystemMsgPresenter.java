/*
 * Fetches one page of system messages through the shared user model and, when the reply tagged
 * with the message URL arrives, turns its "list" array into strings for the view. The constructor
 * stores the view both as the typed view and as iBaseView of the base presenter, so it must run
 * before getMsgList, whose reply comes back through resultSuccess.
 */
package com.beldanor.wookong.ui.personal.presenter;

import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.presenter.WKBasePresenter;
import com.beldanor.wookong.ui.personal.view.msg.ISystemMsgView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the system message list; data is {"list":[…]}, each entry handed to the view as its JSON
 * text.
 */
public class SystemMsgPresenter extends WKBasePresenter {
    private ISystemMsgView systemMsgView;

    public SystemMsgPresenter(ISystemMsgView systemMsgView) {
        this.systemMsgView = systemMsgView;
        iBaseView = systemMsgView;
    }

    public void getMsgList(int page) {
        userModel.getMsgList(String.valueOf(page), this);
    }

    @Override
    public void resultSuccess(String tag, String data) {
        // Replies to other requests arrive through this same callback, so only the message tag is
        // handled and the rest are ignored.
        if (tag.equals(WKUrl.getInstance().COMMONALITY_MESSAGE)) {
            ArrayList<String> msgList = new ArrayList<>();
            try {
                JSONArray list = new JSONObject(data).getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    msgList.add(list.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The view is updated even when parsing throws: entries read before the error are
            // kept, so a malformed reply gives a partial or empty list.
            systemMsgView.setMsgList(msgList);
        }
    }

    @Override
    public void resultError(String msg) {

    }
}
