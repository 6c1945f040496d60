/*
 * Drives one screen of the multilevel option picker. Its model is built from the level tree
 * carried in the launching activity's intent, and the constructor sets the back button and title
 * from it. A row click either opens another such screen one level down with request code 12, or,
 * at a leaf, packs the answer and the current tree into an OK result and finishes. Parent screens
 * relay that result upward in turn. Close sets result code 1000 with the close flag, so each
 * parent screen closes too.
 */
package com.beldanor.wookong.ui.question.view.child.drop_multilevel.presenter.option;

import android.app.Activity;
import android.content.Intent;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.LoopList;
import com.beldanor.wookong.bean.question.drop.MultilevelDropAnswerList;
import com.beldanor.wookong.bean.question.drop.MultilevelLower;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.presenter.WKBasePresenter;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.model.option.IMultilevelDropOptionModel;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.model.option.MultilevelDropOptionModelImp;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.view.IMultilevelDropView;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.view.option.IMultilevelDropOptionView;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.view.option.MultilevelDropOptionAdapter;
import com.beldanor.wookong.util.helper.WKGson;
import com.beldanor.wookong.util.helper.WKIntent;

import java.util.ArrayList;

public class MultilevelDropOptionPresenterImp extends WKBasePresenter implements IMultilevelDropOptionPresenter {
    private IMultilevelDropOptionView dropOptionView;
    private IMultilevelDropOptionModel dropOptionModel;
    private MultilevelDropOptionAdapter adapter;

    public MultilevelDropOptionPresenterImp(IMultilevelDropOptionView dropOptionView) {
        this.dropOptionView = dropOptionView;
        createMultilevelDropOptionModel();
        init();
    }

    public void init() {
        // Level 0 is the top screen, which has nothing to go back to, so only deeper levels show
        // the back arrow.
        if (dropOptionModel.getCurrentLevel() != 0) {
            dropOptionView.showBackButton();
        }
        dropOptionView.setMultilevelTitle(dropOptionModel.getCurrentTitle());
    }

    private void createMultilevelDropOptionModel() {
        // This runs during construction, so the activity must already hold its intent. The tree
        // stored under INTENT_KEY_MULTILEVEL_DROP seeds the model.
        Activity activity = dropOptionView.getActivity();
        MultilevelLower multilevelLower = (MultilevelLower) activity.getIntent().getSerializableExtra(IMultilevelDropOptionView.INTENT_KEY_MULTILEVEL_DROP);
        dropOptionModel = new MultilevelDropOptionModelImp(this, multilevelLower);
    }

    @Override
    public void goToNextStep(String number, MultilevelLower multilevelLower) {
        // A null row is ignored. A non-null lower list means the row has children, so a new screen
        // is pushed for the sublevel the model derives from the row number. Otherwise the row is a
        // leaf, and its label and number become the answer.
        if (multilevelLower != null) {
            if (multilevelLower.getLowerList() != null) {
                WKIntent.getInstance().go2MultilevelDropOptionAc(dropOptionView.getActivity(), dropOptionModel.getMultilevelLower(number, multilevelLower),IMultilevelDropView.MULTILEVEL_DROP_REQUEST_CODE);
            } else {
                answerDataCallback(dropOptionModel.getCurrentAnswer(multilevelLower.getLabel(),number));
            }
        }
    }

    @Override
    public void getDropOptionAdapter() {
        dropOptionModel.getDropOptionDataList();
    }

    @Override
    public void setDropOptionAdapter(ArrayList<MultilevelLower> multilevelLowers) {
        // Each call creates a new adapter and replaces the one on the list.
        // adapterNotifyDataSetChanged depends on this having run first, because adapter starts out
        // null.
        adapter = new MultilevelDropOptionAdapter(dropOptionView.getActivity(),
                R.layout.ad_drop_multilevel_question,this);
        adapter.setData(multilevelLowers);
        dropOptionView.setDropAdapter(adapter);
    }

    @Override
    public void adapterNotifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void answerDataCallback(MultilevelDropAnswerList multilevelDropAnswerList) {
        Intent intent = new Intent();
        intent.putExtra(IMultilevelDropView.MULTILEVEL_DROP_ANSWER_KEY, multilevelDropAnswerList);
        intent.putExtra(IMultilevelDropView.MULTILEVEL_DROP_OPTION_DATA_KEY,dropOptionModel.getCurrentMultilevelLower());
        // The result is set before backToPreviousLevel closes the screen, so the parent receives
        // it with RESULT_OK and relays it upward in the same way.
        dropOptionView.getActivity().setResult(Activity.RESULT_OK, intent);
        backToPreviousLevel();
    }

    @Override
    public void nextLevelDataCallback(MultilevelLower multilevelLower) {
        // Lets the model regroup its current tree with the one a deeper screen returned, before
        // this screen hands its own tree upward.
        dropOptionModel.regroupCurrentMultilevelLower(multilevelLower);
    }

    @Override
    public void backToPreviousLevel() {
        dropOptionView.close();
    }

    @Override
    public void closeAllOption() {
        Intent intent = new Intent();
        intent.putExtra(IMultilevelDropView.MULTILEVEL_DROP_OPTION_DATA_KEY,getMultilevelLower());
        // The true flag makes each parent screen call closeAllOption itself when it receives this
        // result, so the whole stack of option screens closes.
        intent.putExtra(IMultilevelDropView.MULTILEVEL_DROP_CALLBACK_IS_CLOSE_KEY,true);
        // Code 1000 is used here as a result code, not a request code. The parent's
        // onActivityResult tests for it to tell back or close apart from a RESULT_OK answer.
        dropOptionView.getActivity().setResult(IMultilevelDropView.MULTILEVEL_DROP_OPTION_DATA_REQUEST_CODE, intent);
        dropOptionView.close();
    }

    @Override
    public MultilevelLower getMultilevelLower() {
        return dropOptionModel.getCurrentMultilevelLower();
    }

    @Override
    public void resultSuccess(String action, String result) {
        // Only the option-list request is handled. Its JSON is parsed into a LoopList, and the
        // option entries are handed to the model for sorting.
        if (action.equals(WKUrl.getInstance().OPTION_LIST)) {
            LoopList loopList = WKGson.fromJson(result, LoopList.class);
            dropOptionModel.sortMultilevelLower(loopList.getList().getOption());
        }
    }

    @Override
    public void resultError(String action) {

    }

    @Override
    public boolean checkNetwork() {
        return true;
    }
}
