/*
 * Carries one changed user field by name together with its new value. infoValue is typed Object,
 * so a receiver casts it according to infoType.
 */
package com.beldanor.wookong.bean.event;

/**
 * EventBus 事件：用户信息的某一项（infoType，如 avatar、nick_name、perfect_ratio）已更新，
 * infoValue 为新值
 */
public class UpdateUserInfoEvent {

    private String infoType;
    private Object infoValue;

    public UpdateUserInfoEvent(String infoType, Object infoValue) {
        this.infoType = infoType;
        this.infoValue = infoValue;
    }

    public String getInfoType() {
        return infoType;
    }

    public Object getInfoValue() {
        return infoValue;
    }
}
