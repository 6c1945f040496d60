/*
 * Shows one level's items in a vertical RecyclerView. A click on an item passes its tag to the
 * callback, with the text before the first comma as the id. The stair number and item list travel
 * in the argument Bundle, and the list must be Serializable.
 */
package com.beldanor.wookong.ui.question.view.child.drop_list.child;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zy.base.ZYFragment;
import cn.zy.inject.inter.FindView;
import cn.zy.utils.OnChildViewClickListener;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.DropList;

import java.util.ArrayList;

@Deprecated
public class DropListQuestionFG extends ZYFragment implements OnChildViewClickListener {
    @FindView
    private RecyclerView rv_brand;
    private Callback callback;

    /**
     * Wraps the stair and list in a Bundle; read back in onActivityCreated.
     */
    public void setArguments(int stair, ArrayList<DropList.Item> list) {
        Bundle bundle = new Bundle();
        bundle.putInt("stair", stair);
        bundle.putSerializable("list", list);

        super.setArguments(bundle);
    }

    @Override
    protected int getRootViewID() {
        return R.layout.fg_drop_list_question;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // data
        Bundle bundle = getArguments();

        bundle.getInt("stair");

        // rv
        rv_brand.setLayoutManager(new LinearLayoutManager(getContext()));
        ArrayList<DropList.Item> list = (ArrayList<DropList.Item>) bundle.getSerializable("list");
        DropListQuestionAdapter adapter = new DropListQuestionAdapter(getContext(), list);
        adapter.setOnChildViewClickListener(this);
        rv_brand.setAdapter(adapter);
    }

    @Override
    public void onChildViewClick(View view, int position, String tag) {
        // Without a callback, clicks are ignored.
        if (callback != null) {
            // Example: tag "12,Red" calls next("12", "12,Red").
            String[] ss = tag.split(",");
            callback.next(ss[0], tag);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void next(String id, String tag);
    }
}
