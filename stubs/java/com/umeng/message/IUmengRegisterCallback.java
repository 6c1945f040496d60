// Stand-in for com.umeng.message.IUmengRegisterCallback (Umeng push SDK, not used: it connects to fixed public IPs).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
