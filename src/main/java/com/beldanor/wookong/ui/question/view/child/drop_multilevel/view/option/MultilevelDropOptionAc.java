/*
 * Activity showing one level of the multilevel option list; each deeper level is another instance
 * started for result on top of it. Layout and views are bound by injection annotations. initViews
 * builds the presenter and asks it to fill the list. onActivityResult passes a child's answer,
 * back or close result to the presenter, so the result can travel back toward the question view.
 */
package com.beldanor.wookong.ui.question.view.child.drop_multilevel.view.option;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.drop.MultilevelDropAnswerList;
import com.beldanor.wookong.bean.question.drop.MultilevelLower;
import com.beldanor.wookong.ui.question.view.child.drop.view.option.DropOptionAc;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.presenter.option.IMultilevelDropOptionPresenter;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.presenter.option.MultilevelDropOptionPresenterImp;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.view.IMultilevelDropView;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

@SetContentView(R.layout.ac_drop_option)
public class MultilevelDropOptionAc extends DropOptionAc implements IMultilevelDropOptionView {
    @FindView
    private ImageView iv_back, iv_close;
    @FindView
    private RecyclerView rlv_drop_option;
    @FindView
    private LinearLayout ll_sub_title;
    @FindView
    private TextView tv_sub_title;
    private IMultilevelDropOptionPresenter presenter;

    @Override
    public void createPresenter() {
        presenter = new MultilevelDropOptionPresenterImp(this);
    }

    @Override
    protected void initViews() {
        // This must run here and not earlier, because the presenter's constructor calls
        // showBackButton and setMultilevelTitle, which use the injected views iv_back,
        // ll_sub_title and tv_sub_title.
        createPresenter();
        setViewsClick(iv_back, iv_close);
        rlv_drop_option.setLayoutManager(new LinearLayoutManager(activity));
        presenter.getDropOptionAdapter();
    }

    @Override
    public void setDropAdapter(RecyclerView.Adapter adapter) {
        rlv_drop_option.setAdapter(adapter);
    }

    @Override
    public void showBackButton() {
        iv_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMultilevelTitle(String title) {
        // An empty title leaves the subtitle row as the layout defines it.
        if(!TextUtils.isEmpty(title)){
            ll_sub_title.setVisibility(View.VISIBLE);
            tv_sub_title.setText(WKQuestionUiUtil.overwriteRichText(title));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                returnPreviousLevel();
                break;
            case R.id.iv_close:
                presenter.closeAllOption();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Default finishing is replaced, so system back also returns the current tree with result
        // code 1000 and the close flag false, exactly like the back arrow.
        returnPreviousLevel();
    }

    private void returnPreviousLevel() {
        Intent intent = new Intent();
        intent.putExtra(IMultilevelDropView.MULTILEVEL_DROP_OPTION_DATA_KEY,presenter.getMultilevelLower());
        intent.putExtra(IMultilevelDropView.MULTILEVEL_DROP_CALLBACK_IS_CLOSE_KEY,false);
        setResult(IMultilevelDropView.MULTILEVEL_DROP_OPTION_DATA_REQUEST_CODE,intent);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK means a child reached a leaf. The child's tree is merged first, then
        // answerDataCallback forwards the answer and finishes this screen too.
        if(resultCode == RESULT_OK){
            if (requestCode == IMultilevelDropView.MULTILEVEL_DROP_REQUEST_CODE) {
                MultilevelDropAnswerList dropAnswerList = (MultilevelDropAnswerList) data.getSerializableExtra(IMultilevelDropView.MULTILEVEL_DROP_ANSWER_KEY);
                MultilevelLower multilevelLower = (MultilevelLower) data.getSerializableExtra(IMultilevelDropView.MULTILEVEL_DROP_OPTION_DATA_KEY);
                presenter.nextLevelDataCallback(multilevelLower);
                presenter.answerDataCallback(dropAnswerList);
            }
        }else if(resultCode == IMultilevelDropView.MULTILEVEL_DROP_OPTION_DATA_REQUEST_CODE){
            // Code 1000 means the child went back or closed. The tree is merged either way, and a
            // true close flag makes this screen close as well, which repeats up to the top level.
            if(requestCode == IMultilevelDropView.MULTILEVEL_DROP_REQUEST_CODE) {
                // Both senders of this result code, returnPreviousLevel and closeAllOption, put
                // this flag.
                boolean isClose = (Boolean) data.getSerializableExtra(IMultilevelDropView.MULTILEVEL_DROP_CALLBACK_IS_CLOSE_KEY);
                MultilevelLower multilevelLower = (MultilevelLower) data.getSerializableExtra(IMultilevelDropView.MULTILEVEL_DROP_OPTION_DATA_KEY);
                presenter.nextLevelDataCallback(multilevelLower);
                if (isClose) {
                    presenter.closeAllOption();
                }
            }
        }
    }
}
