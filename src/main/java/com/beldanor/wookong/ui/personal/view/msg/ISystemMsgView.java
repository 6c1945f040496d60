/*
 * Callbacks a message screen exposes: open a message's detail and receive one page of message
 * strings.
 */
package com.beldanor.wookong.ui.personal.view.msg;

import com.beldanor.wookong.ui.base.view.IWKBaseView;

import java.util.ArrayList;

public interface ISystemMsgView  extends IWKBaseView {
    void seeDetail();

    void setMsgList(ArrayList<String> arrayList);
}
