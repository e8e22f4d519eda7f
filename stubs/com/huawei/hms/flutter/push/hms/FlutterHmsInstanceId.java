// Stand-in for the HMS Push Flutter plugin's FlutterHmsInstanceId: the synthetic lambda body the tree calls; without HMS it replies that no token is available.
package com.huawei.hms.flutter.push.hms;

import io.flutter.plugin.common.MethodChannel;

public class FlutterHmsInstanceId {

    /** Fetches the push token and replies with it. */
    public static void e(FlutterHmsInstanceId instanceId, MethodChannel.Result result) {
        result.error("-1", "HMS is not available", null);
    }
}
