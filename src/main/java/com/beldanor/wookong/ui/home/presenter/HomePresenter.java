/*
 * Drives the home list by making sure a usable token exists before asking ConfigModel for a page,
 * then routing replies by comparing the request tag with WKUrl constants. A missing or expired
 * token is replaced first, and the success handler for that call re-enters refreshPage so the list
 * fetch follows. It also runs a repeating activity log on a Handler until onDestroy clears the
 * queue.
 */
package com.beldanor.wookong.ui.home.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.beldanor.wookong.WK;
import com.beldanor.wookong.bean.ProjectInfoList;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.presenter.WKBasePresenter;
import com.beldanor.wookong.ui.home.view.IHomePageView;
import com.beldanor.wookong.util.helper.WKExtraData;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter extends WKBasePresenter {

    private IHomePageView homePageView;
    /**
     * Holds the id from the last ACTIVE_LOG_ADD reply, which is sent with the next log; it is null
     * until the first reply arrives.
     */
    private String lastID = null;
    private Handler handler = new Handler();
    /**
     * Sends one activity log, then reschedules itself 60000 ms later, so it keeps repeating until
     * onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            configModel.setActiveLogAdd(lastID,HomePresenter.this);
            handler.postDelayed(runnable, 60000);
        }
    };

    public HomePresenter(IHomePageView homePageView) {
        super();
        this.homePageView = homePageView;
        iBaseView = homePageView;
    }

    /**
     * A guest with a live, non-empty token gets the list; any other guest asks for a new token. A
     * logged-in user with an expired token refreshes it; otherwise the list is fetched and client
     * details are sent. The token calls end in resultSuccess, which saves the token and calls back
     * here.
     */
    private void refreshPage(){
        if(!WKExtraData.isLogin() && !WKExtraData.isTimeOutToken() && !TextUtils.isEmpty(WKExtraData.getCurrentToken())){
            if(!WKExtraData.isLogin() && !WKExtraData.isTimeOutToken())
                getListData(homePageView.getPageNumber(), homePageView.getOffset(), homePageView.getType());
        }else if(!WKExtraData.isLogin()){
            configModel.getToken(this);
        }else {
            if(WKExtraData.isLogin() && WKExtraData.isTimeOutToken()){
                configModel.refreshToken(this);
            }else if(WKExtraData.isLogin() && !WKExtraData.isTimeOutToken()){
                getListData(homePageView.getPageNumber(), homePageView.getOffset(), homePageView.getType());
                configModel.updateClient(this);
            }
        }
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public void setActiveLogAdd(){
        handler.post(runnable);
    }

    public void getListData(String pageNumber, String offset, String type) {
        // Requests 20 items when the stored token is non-empty and not expired; otherwise
        // refreshPage obtains a token first.
        if((!TextUtils.isEmpty(WKExtraData.getCurrentToken())) && !WKExtraData.isTimeOutToken()) {
            configModel.getProjectList(pageNumber, "20", offset, type, this);
        }else {
            refreshPage();
        }
    }

    @Override
    public void resultSuccess(String requestTag, String result) {
        if (requestTag.equals(WKUrl.getInstance().USER_TOKEN_RENOVATE)) {
            WKExtraData.saveCurrentToken(result, null, null);
            refreshPage();
            configModel.updateClient(this);
        }else if(requestTag.equals(WKUrl.getInstance().TOKEN_ADD)){
            WKExtraData.saveCurrentToken(result, null, null);
            refreshPage();
        }else if (requestTag.equals(WKUrl.getInstance().TOURIST_PROJECT_LIST) || requestTag.equals(WKUrl.getInstance().PROJECT_LIST)) {
            ProjectInfoList projectInfoList = WK.getGson().fromJson(result, new TypeToken<ProjectInfoList>() {
            }.getType());
            // A view page number of 0 or less, which is left after a reply without a list, clears
            // the list instead of showing this reply.
            if(Integer.parseInt(homePageView.getPageNumber()) <= 0){
                homePageView.setListData(null);
            }else {
                homePageView.setListData(projectInfoList);
            }
        }else if(requestTag.equals(WKUrl.getInstance().UPDATE_CLIENT)){
            // nothing to handle for a client update
        }else if(requestTag.equals(WKUrl.getInstance().ACTIVE_LOG_ADD)){
            try {
                JSONObject jsonObject = new JSONObject(result);
                lastID = jsonObject.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resultError(String requestTag) {
        // A failed list or token request still calls setListData(null), which resets the view to
        // page 0, type -1 and offset 0 with empty lists.
        if (requestTag.equals(WKUrl.getInstance().PROJECT_LIST) || requestTag.equals(WKUrl.getInstance().TOKEN_ADD)
                || requestTag.equals(WKUrl.getInstance().TOURIST_PROJECT_LIST) || requestTag.equals(WKUrl.getInstance().USER_TOKEN_RENOVATE)) {
            homePageView.setListData(null);
        }
    }
}
