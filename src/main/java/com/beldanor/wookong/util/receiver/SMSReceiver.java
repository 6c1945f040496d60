/*
 * Broadcast receiver that joins all parts of an incoming SMS and passes the first six-digit number
 * in it to the listener given at construction; a message with no such number is ignored.
 */
package com.beldanor.wookong.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信时取出其中的 6 位验证码交给 listener
 */
public class SMSReceiver extends BroadcastReceiver {

    /**
     * The lookarounds reject a digit on either side, so "123456" matches, "1234567" gives nothing,
     * and "tel 12345678, code 654321" yields "654321".
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
    private OnSmsReceiveListener listener;

    public SMSReceiver(OnSmsReceiveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder body = new StringBuilder();
        // Long messages arrive split into parts; joining them first keeps a code that spans a part
        // boundary whole.
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        Matcher matcher = CODE_PATTERN.matcher(body);
        if (matcher.find()) {
            listener.onReceive(matcher.group());
        }
    }
}
