/*
 * Receives Firebase Cloud Messaging messages and passes each one to PushHandler. A message that
 * PushHandler reports as not handled is only logged at debug level.
 */
package com.minevel.aiqua.sdk;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class QGFcmListenerService extends FirebaseMessagingService  {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (!PushHandler.getInstance(this.getApplicationContext()).handleMessage(remoteMessage)) {
            Logger.log(LogLevel.DEBUG, "QGFcmListenerService", "Received unexpected message: " + remoteMessage.i());
        }
    }
}
