/*
 * Shows a drop-down list as a selectable RecyclerView list and sends the chosen entry back through
 * EventBus. onCreate builds the presenter and starts the request. The presenter then calls
 * setData2View with the parsed items, which fills the list. A tap on a row arrives in
 * onChildViewClick, which posts the row's tag and closes the screen.
 */
package com.beldanor.wookong.ui.question.view.child.drop_list.new_child;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnChildViewClickListener;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.NewDropList;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.question.view.child.drop_list.new_child.presenter.NewDropListQuestionPresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@SetContentView(R.layout.ac_drop_list_question_new)
public class NewDropListQuestionAc extends WKBaseAc implements INewDropListQuestionView, OnChildViewClickListener {

    @FindView
    private RecyclerView rv_brand;

    private NewDropListQuestionPresenter presenter;

    //****************************************************************************************************
    //** FUNCTION
    //****************************************************************************************************
    public static void startActivity(Context context) {
        // No extras are passed, because the request reads the project and question numbers from
        // WKExtraData when it runs.
        Intent intent = new Intent(context, NewDropListQuestionAc.class);
        context.startActivity(intent);
    }

    //****************************************************************************************************
    //** OVERRIDE
    //****************************************************************************************************
    @Override
    protected void initViews() {
        // Registers the title's left view with the base activity's click handling, which decides
        // what the click does.
        setViewsClickByID(R.id.tv_title_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts only after super.onCreate has run. The list appears later, when the
        // presenter calls back into setData2View.
        presenter = new NewDropListQuestionPresenter(this);
        presenter.getDropList();
    }

    //****************************************************************************************************
    //** IMPLEMENT
    //****************************************************************************************************
    //- view --------------------------------------------------------------------------------------------
    @Override
    public void setData2View(ArrayList<NewDropList.Item> list) {
        // Each call builds a new layout manager and adapter, so a repeated call replaces the whole
        // list.
        rv_brand.setLayoutManager(new LinearLayoutManager(this));
        NewDropListQuestionAdapter adapter = new NewDropListQuestionAdapter(this, list);
        adapter.setOnChildViewClickListener(this);
        rv_brand.setAdapter(adapter);
    }

    //- callback ----------------------------------------------------------------------------------------
    @Override
    public void onChildViewClick(View view, int position, String tag) {
        Bundle bundle = new Bundle();
        // Subscribers receive a Bundle whose "drop_list" key holds a one-element array with the
        // tapped row's tag. The activity then finishes, so only one choice is sent.
        bundle.putStringArray("drop_list", new String[]{tag});
        EventBus.getDefault().post(bundle);
        finish();
    }
}
