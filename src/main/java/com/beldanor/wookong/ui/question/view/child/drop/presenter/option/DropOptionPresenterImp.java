/*
 * Drives the option-picking page. It builds its model from the Choice in the launching intent,
 * supplies the list adapter, and returns the tapped option to the caller as the activity result.
 * An option with edit 1 first goes through the view's extra dialog, and any other option is
 * returned at once. The view must already hold its activity when the constructor runs, since the
 * intent is read there.
 */
package com.beldanor.wookong.ui.question.view.child.drop.presenter.option;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.choice.Choice;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.ui.question.view.child.drop.model.option.DropOptionQuestionModelImp;
import com.beldanor.wookong.ui.question.view.child.drop.model.option.IDropOptionQuestionModel;
import com.beldanor.wookong.ui.question.view.child.drop.view.option.DropOptionAdapter;
import com.beldanor.wookong.ui.question.view.child.drop.view.option.IDropOptionView;

/**
 * 描述:	    下拉类型选项 Presenter实现类
 */
public class DropOptionPresenterImp implements IDropOptionPresenter {

    private IDropOptionQuestionModel dropOptionModel;
    private IDropOptionView dropOptionView;
    private String otherText;

    public DropOptionPresenterImp(IDropOptionView dropOptionView) {

        this.dropOptionView = dropOptionView;
        createDropOptionModel();
    }

    /**
     * 创建实现对象
     */
    private void createDropOptionModel() {
        Activity context = dropOptionView.getActivity();
        Intent intent = context.getIntent();

        // A missing Choice extra gives a model whose list is null.
        Choice itemChoices = (Choice) intent.getSerializableExtra("intent_key_drop_choice");

        otherText = intent.getStringExtra("intent_key_drop_other");

        dropOptionModel = new DropOptionQuestionModelImp(itemChoices);

    }

    @Override
    public void backToPreviousLevel() {
        dropOptionView.close();
    }

    @Override
    public void goToNextStep(ItemChoice choiceItem) {

        // Edit 1 marks the custom option, whose text is collected in a dialog before the answer is
        // returned.
        if (choiceItem.getEdit() == 1) {
            dropOptionView.showExtraDialog(choiceItem);
        } else {

            answerDataCallback(choiceItem);

        }
    }

    @Override
    public void answerDataCallback(ItemChoice choiceItem) {
        Activity context = dropOptionView.getActivity();

        Intent intent = dropOptionView.getIntent();

        intent.putExtra("drop_answer_data_key", choiceItem);

        // The result is set before closing so the caller receives the item with RESULT_OK.
        context.setResult(Activity.RESULT_OK, intent);

        backToPreviousLevel();
    }

    @Override
    public RecyclerView.Adapter getDropOptionAdapter() {

        Activity context = dropOptionView.getActivity();

        // The adapter is given this presenter as its handler, and a new adapter is built on each
        // call.
        DropOptionAdapter adapter = new DropOptionAdapter(context, R.layout.ad_drop_single_question, this);

        adapter.setData(dropOptionModel.getDropOptionDataList());

        return adapter;
    }

    @Override
    public String getOtherTextValue() {
        // Custom text from the launching intent, or null if it was not sent.
        return otherText;
    }

}
