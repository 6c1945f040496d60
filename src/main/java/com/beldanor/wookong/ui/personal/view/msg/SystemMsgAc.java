/*
 * Hosts the message center: it adds a MsgListFg into fl_layout and serves as that fragment's
 * refresh callback and message view. Refresh and load-more from the list become presenter requests
 * for a page number. Results return through setMsgList, which passes the current page so the
 * fragment replaces its rows on page 1 and appends them after that. The page field is shared
 * between request and response, so it must still hold the requested page when the result arrives.
 */
package com.beldanor.wookong.ui.personal.view.msg;

import android.view.View;

import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYToast;

import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.base.view.IRefreshView;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.personal.presenter.SystemMsgPresenter;
import com.beldanor.wookong.ui.personal.view.msg.child.MsgListFg;
import com.beldanor.wookong.ui.personal.view.msg.feedback.FeedbackAc;

import java.util.ArrayList;

@SetContentView(R.layout.ac_system_msg)
public class SystemMsgAc extends WKBaseAc implements IRefreshView, ISystemMsgView {

    private SystemMsgPresenter msgPresenter;
    private MsgListFg msgListFg;
    /**
     * 1-based page of the last request; pull refresh resets it to 1.
     */
    private int page = 1;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_left, R.id.tv_FAQ, R.id.tv_feedback);

        msgPresenter = new SystemMsgPresenter(this);

        msgListFg = new MsgListFg();
        // Callbacks are set before the fragment is added, so the fragment's null checks pass when
        // it asks for data.
        msgListFg.setRefreshMsgView(this, this);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_layout, msgListFg).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_feedback:
                startAc(FeedbackAc.class, false);
                break;
            case R.id.tv_FAQ:

                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void seeDetail() {
        ZYToast.show(this, "查看详情");
    }

    @Override
    public void setMsgList(ArrayList<String> arrayList) {
        msgListFg.setMessageListData(page, arrayList);
    }

    @Override
    public void onPullRefresh() {
        page = 1;
        msgPresenter.getMsgList(page);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; requestError steps it back if the request fails.
        page++;
        msgPresenter.getMsgList(page);
    }

    @Override
    public void requestError(String msg, int code) {
        super.requestError(msg, code);
        // A failed load-more asks for the same page again next time.
        if (page > 1) {
            page--;
        }
    }
}
