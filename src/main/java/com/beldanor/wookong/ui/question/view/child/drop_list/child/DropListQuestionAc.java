/*
 * Walks through a multi-level ("stair") pick, one level at a time. Each level's items come from
 * DropListQuestionPresenter for the option type, the stair number and the parent category id,
 * starting at stair 1 with id "0". Picking an item stores its tag in that stair's slot. It then
 * either loads the next stair under the picked id or, after the last stair, posts a "drop_list"
 * Bundle on EventBus and finishes. The levels alternate between two frames of a ViewSwitcher, and
 * the previous fragment is removed 200 ms after the new one is added.
 */
package com.beldanor.wookong.ui.question.view.child.drop_list.child;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.DropList;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.question.view.child.drop_list.child.presenter.DropListQuestionPresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@SetContentView(R.layout.ac_drop_list_question)
@Deprecated
public class DropListQuestionAc extends WKBaseAc implements IDropListQuestionView {

    @FindView
    private ViewSwitcher vs;
    @FindView
    private FrameLayout fl_fg_0;
    private DropListQuestionFG prevFG, currFG;
    private String optionType;
    private DropListQuestionPresenter presenter;
    /**
     * Parent id for the next fetch; "0" for the first stair.
     */
    private String currentCatID = "0";
    /**
     * 1-based; the last level is totalStair, read from the intent and 0 if absent.
     */
    private int currentStair = 1;
    private int totalStair;
    private String[] selectedOptions;

    public static void startActivity(Context context, String option_type, int total_stair) {
        Intent intent = new Intent(context, DropListQuestionAc.class);
        intent.putExtra("option_type", option_type);
        intent.putExtra("total_stair", total_stair);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.tv_title_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        optionType = getIntent().getStringExtra("option_type");
        totalStair = getIntent().getIntExtra("total_stair", 0);

        // One slot per stair.
        selectedOptions = new String[totalStair];

        presenter = new DropListQuestionPresenter(this);
        presenter.getDropList(optionType, currentStair, currentCatID);
    }

    @Override
    public void setData2View(ArrayList<DropList.Item> list) {
        showFragment(list);
    }

    private void showFragment(ArrayList<DropList.Item> list) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        currFG = new DropListQuestionFG();
        currFG.setArguments(currentStair, list);
        currFG.setCallback(new DropListQuestionFG.Callback() {
            @Override
            public void next(String id, String tag) {
                // Example with totalStair 2: a pick at stair 1 fills slot 0 and fetches stair 2; a
                // pick at stair 2 fills slot 1, the stair becomes 3, which is above 2, so the
                // array is posted.
                selectedOptions[currentStair - 1] = tag;

                currentStair++;

                if (currentStair > totalStair) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("drop_list", selectedOptions);
                    EventBus.getDefault().post(bundle);
                    finish();
                } else {
                    currentCatID = id;

                    presenter.getDropList(optionType, currentStair, currentCatID);

                    // The frame switches at once, and the fetched list arrives later through
                    // setData2View, which adds its fragment to the frame now current.
                    vs.showNext();
                }
            }
        });

        if (vs.getCurrentView() == fl_fg_0) {
            ft.add(R.id.fl_fg_0, currFG, null);
        } else {
            ft.add(R.id.fl_fg_1, currFG, null);
        }

        // commitNow applies the add synchronously, before the delayed removal is scheduled.
        ft.commitNow();

        vs.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 移除不用的fg
                if (prevFG != null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.remove(prevFG);
                    ft.commitNow();
                }

                prevFG = currFG;
            }
        }, 200);
    }
}
