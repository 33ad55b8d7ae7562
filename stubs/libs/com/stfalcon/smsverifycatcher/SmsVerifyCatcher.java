// Stand-in for the SMS verify catcher library's SmsVerifyCatcher (served by no registry): only the
// members the app calls. It listens to the SMS_RECEIVED broadcasts while started.
package com.stfalcon.smsverifycatcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Hands the body of every SMS received between {@link #onStart()} and {@link #onStop()} to the
 * listener (the parts of a long message joined into one body).
 */
public class SmsVerifyCatcher {

    private final Activity activity;
    private final OnSmsCatchListener<String> listener;
    private BroadcastReceiver receiver;

    public SmsVerifyCatcher(Activity activity, OnSmsCatchListener<String> listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onStart() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                StringBuilder body = new StringBuilder();
                for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                    body.append(message.getMessageBody());
                }
                listener.onSmsCatch(body.toString());
            }
        };
        activity.registerReceiver(receiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    public void onStop() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
