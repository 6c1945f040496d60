/*
 * Renders one row of the message list in one of three layouts, picked by a numeric view type, and
 * forwards taps on a row's see-details view to the ISystemMsgView it was given. The list fragment
 * builds each cell with its type, data string and callback. Binding fills the time, title and
 * content views, and loads an image only for type 4.
 */
package com.beldanor.wookong.ui.personal.view.msg.child;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zy.views.RoundImageView;

import com.galvivia.swipe_refresh.base.RVBaseCell;
import com.galvivia.swipe_refresh.base.RVBaseViewHolder;
import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.personal.view.msg.ISystemMsgView;
import com.beldanor.wookong.util.manager.ImageLoaderManager;

class MsgCell extends RVBaseCell<String> {

    private Activity activity;
    /**
     * Only 3, 4 and 5 have their own layouts; the constructor always overwrites this default.
     */
    private int      viewType = 3;
    private ISystemMsgView iSystemMsgView;

    MsgCell(Activity activity, int viewType, String data, ISystemMsgView iSystemMsgView) {
        super(data);
        this.activity = activity;
        this.viewType = viewType;
        this.iSystemMsgView = iSystemMsgView;

    }

    @Override
    public int getItemViewType() {
        return viewType;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3 and any value other than 4 or 5 keep the link layout; for example, type 7
        // inflates the link layout.
        int id = R.layout.ad_system_msg_link;
        switch (viewType) {
            case 3:
                break;
            case 4:
                id = R.layout.ad_system_msg_img;
                break;
            case 5:
                id = R.layout.ad_system_msg_text;
                break;
        }
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(id, parent,
                false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        holder.getTextView(R.id.tv_msg_time).setText("2017年05月10日 10：00");
        holder.getTextView(R.id.tv_msg_title).setText("我是消息title");
        holder.getTextView(R.id.tv_msg_content).setText("我是消息内容我是消息内容我是消息内容我是消息内容我是消息内容我是消息我是消息内容我是消息内容我是消息内容我是消息内容我是消息内容我是消息内容" +
                "内容我是消息内容我是消息内容我是消息内容我是消息内容我是消息内容我是消息内容我是消息内容我是消息内容我是消息内容我是消息内容我是消息内容我是消息内容我是消息内容我是消息内容我是消息内容");
        // (int)(Math.random() * 2) is 0 or 1, so each bind shows or hides the time row with even
        // odds, and a rebind can flip it.
        holder.getView(R.id.tv_msg_time).setVisibility((int) (Math.random() * 2) == 1 ? View.VISIBLE : View.GONE);

        // Only layouts that contain a see-details view get the listener; when the view is null,
        // this step is skipped.
        if (holder.getView(R.id.tv_see_details) != null) {
            holder.getView(R.id.tv_see_details)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (iSystemMsgView != null) {
                                iSystemMsgView.seeDetail();
                            }
                        }
                    });

        }
        // Checks the field, not the parameter, so it follows the type this cell was built with;
        // the cast requires iv_cover_img in the image layout to be a RoundImageView.
        if (viewType == 4) {
            ImageLoaderManager.displayImage("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1492494180338&di=9c4b7d204713b1d5354c58ac8c9e798b&imgtype=0&src=http%3A%2F%2Fsfhimg.54114.com%2Fuploads%2Fallimg%2F141117%2F35-14111G60418.jpg", (RoundImageView) holder.getView(R.id.iv_cover_img));

        }
    }
}
