// Stand-in for the Firebase Cloud Messaging service base class, which no registry serves: a plain
// Service whose message and token hooks do nothing until a subclass overrides them. Nothing
// delivers pushes here; a test calls onMessageReceived with a RemoteMessage it builds.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
