/*
 * Presents the reward, account-binding, reward-detail and withdrawal screens from one class, with
 * each instance tied to the single view its constructor received. The chosen binding is kept only
 * in memory in bindingType. It starts at NoBinging and is changed by the three binding methods,
 * which also tell the binding view. Reward details are requested through AwardModel with this
 * presenter as the listener, so the reply comes back into resultSuccess, which parses it and hands
 * it to the detail view. The withdrawal screen is given a fixed limit string and the AliPay type.
 */
package com.beldanor.wookong.ui.personal.presenter;

import com.google.gson.reflect.TypeToken;
import com.beldanor.wookong.WK;
import com.beldanor.wookong.bean.AwardDetailList;
import com.beldanor.wookong.bean.UserInfo;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.presenter.WKBasePresenter;
import com.beldanor.wookong.ui.personal.model.AwardModel;
import com.beldanor.wookong.ui.personal.view.award.IAwardView;
import com.beldanor.wookong.ui.personal.view.award.binding.IBindingAccountView;
import com.beldanor.wookong.ui.personal.view.award.detail.IAwardDetailView;
import com.beldanor.wookong.ui.personal.view.award.withdraw.IWithdrawDepositView;
import com.beldanor.wookong.util.helper.WKDataBase;

import java.lang.reflect.Type;

public class AwardPresenter extends WKBasePresenter {

    public enum BindingType {
        NoBinging,
        AliPay,
        WeChat
    }

    private IAwardView awardView;
    private IBindingAccountView bindingAccountView;
    private IAwardDetailView awardDetailView;
    private IWithdrawDepositView depositView;
    private AwardModel awardModel;
    private BindingType bindingType;

    /**
     * Each constructor resets bindingType and stores one view, leaving the other view fields null.
     * Only the methods for that view can be used on the instance.
     */
    public AwardPresenter(IAwardView awardView){
        bindingType = BindingType.NoBinging;
        this.awardView = awardView;
    }

    public AwardPresenter(IBindingAccountView bindingAccountView){
        bindingType = BindingType.NoBinging;
        this.bindingAccountView = bindingAccountView;
    }

    /**
     * Only this constructor sets iBaseView and creates awardModel. getAwardDetail and the detail
     * branch of resultSuccess therefore work only on an instance built here.
     */
    public AwardPresenter(IAwardDetailView awardDetailView){
        bindingType = BindingType.NoBinging;
        this.awardDetailView = awardDetailView;
        this.iBaseView = awardDetailView;
        this.awardModel = new AwardModel();
    }

    public AwardPresenter(IWithdrawDepositView depositView){
        bindingType = BindingType.NoBinging;
        this.depositView = depositView;
    }

    public void initAward(){
        UserInfo userInfo = WKDataBase.U.getLocalUserInfo();
        // With no stored user the view is given null; an integral of 120 is passed as the text
        // 120.
        String myIntegral = null;
        if (userInfo != null){
            myIntegral = String.valueOf(userInfo.getIntegral());
        }
        awardView.initData(myIntegral);
    }

    public void initWithdrawDeposit(){
        depositView.setWithdrawLimit("231353.05");
        // Both values are fixed here, and bindingType is not read.
        depositView.setBindingType(BindingType.AliPay);
    }

    public void withdrawDeposit(){
        depositView.withdrawDeposit();
    }

    public BindingType getBindingType(){
        return bindingType;
    }

    public void bindingAliPay(){
        bindingType = BindingType.AliPay;
        bindingAccountView.bindingAliPay();
    }

    public void bindingWeChat(){
        bindingType = BindingType.WeChat;
        bindingAccountView.bindingWeChat();
    }

    public void cancelBinding(){
        bindingType = BindingType.NoBinging;
        bindingAccountView.cancelBinding();
    }

    public void getAwardDetail(String dateTime){
        // The reply arrives later in resultSuccess under the MONETARY_LIST request code.
        awardModel.getAwardList(dateTime, this);
    }

    public String getWithdrawLimit(){
        return "231353.05";
    }

    @Override
    public void resultSuccess(String requestCode, String json) {
        // Replies with any other request code are ignored.
        if (requestCode.equals(WKUrl.getInstance().MONETARY_LIST)){
            Type type = new TypeToken<AwardDetailList>(){}.getType();
            AwardDetailList result = WK.getGson().fromJson(json, type);

            awardDetailView.setAwardDetailData(result);
        }
    }

    @Override
    public void resultError(String result) {

    }
}
