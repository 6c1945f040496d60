/*
 * Contract for the personal page view; each setter returns the view so calls can be chained.
 */
package com.beldanor.wookong.ui.personal.view;

import com.beldanor.wookong.ui.base.view.IWKBaseView;

/**
 * setAvatar takes no argument; the implementation loads the avatar itself into its image views.
 */
public interface IPersonalView extends IWKBaseView {
    /**
     * 设定头像
     */
    IPersonalView setAvatar();

    /**
     * 设定userId
     */
    IPersonalView setUid(String uid);

    /**
     * 设定昵称
     */
    IPersonalView setNickname(String nickname);

    /**
     * 设定完善度
     */
    IPersonalView setPerfectRatio(int ratio);

    /**
     * 设定参与项目数
     */
    IPersonalView setParticipateCount(int count);

    /**
     * 设定礼券数
     */
    IPersonalView setAward(String award);

    /**
     * 设定积分值
     */
    IPersonalView setIntegral(int integral);

    /**
     * 新消息个数
     */
    IPersonalView setMsgNum(int msgNum);
}
