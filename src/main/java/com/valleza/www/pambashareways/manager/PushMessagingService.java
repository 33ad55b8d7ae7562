package com.valleza.www.pambashareways.manager;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the push messages of Firebase Cloud Messaging and passes their title and message on in
 * the local broadcast "myFunction", which MainActivity shows as an alert while it is on screen.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent("myFunction");
        intent.putExtra("title", remoteMessage.getData().get("title"));
        intent.putExtra("message", remoteMessage.getData().get("message"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
