// Stand-in for com.umeng.message.IUmengCallback (Umeng push SDK, not used: it connects to fixed public IPs).
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
