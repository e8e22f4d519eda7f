// Stand-in for the HMS Push Flutter plugin's BackgroundMessagingService: the synthetic lambda body the tree calls; it releases the latch, as the plugin does once the message is handed on.
package com.huawei.hms.flutter.push.backgroundmessaging;

import android.content.Intent;

import java.util.concurrent.CountDownLatch;

public class BackgroundMessagingService {

    public static void a(Intent intent, CountDownLatch latch) {
        if (latch != null) {
            latch.countDown();
        }
    }
}
