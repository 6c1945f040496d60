// Stand-in for com.umeng.message.entity.UMessage (Umeng push SDK, not used: it connects to fixed public IPs).
// The app reads none of its fields.
package com.umeng.message.entity;

public class UMessage {
}
