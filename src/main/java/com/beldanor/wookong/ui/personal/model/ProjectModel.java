/*
 * Builds GET parameter maps for the participation record list and for one project's detail, then
 * hands each to the base model's get with the matching URL and the listener.
 */
package com.beldanor.wookong.ui.personal.model;

import android.text.TextUtils;

import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.model.WKBaseModel;
import com.beldanor.wookong.ui.base.model.WKResultListener;
import com.beldanor.wookong.util.helper.WKEnum;
import com.beldanor.wookong.util.helper.WKExtraData;

import java.util.HashMap;

/**
 * @doc 我的项目（参与记录）和项目详情的model
 */
public class ProjectModel extends WKBaseModel {

    /**
     * 参与记录，type 为 unfinished / complete
     */
    public void getProjectList(WKEnum.ProjectType type, String pageNumber, String pageSize, WKResultListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", WKExtraData.getCurrentUid());
        // name() sends the enum constant's exact identifier, so renaming a constant changes what
        // the server receives.
        params.put("type", type.name());
        params.put("page", pageNumber);
        params.put("size", pageSize);
        get(WKUrl.getInstance().PARTICIPATE_RECORD_LIST, params, listener);
    }

    /**
     * 项目详情：和首页列表一样，登录用户带 uid 走用户接口，游客走游客接口
     */
    public void getProjectDetail(String projectId, String questNumber, WKResultListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("project_id", projectId);
        params.put("questNumber", questNumber);
        // A logged-in state with an empty uid still falls back to the tourist request, so uid is
        // never sent empty.
        if (WKExtraData.isLogin() && !TextUtils.isEmpty(WKExtraData.getCurrentUid())) {
            params.put("uid", WKExtraData.getCurrentUid());
            get(WKUrl.getInstance().PROJECT_DETAIL_DATA, params, listener);
        } else {
            get(WKUrl.getInstance().TOURIST_PROJECT_DATA, params, listener);
        }
    }
}
