// Stand-in for the HMS Push Flutter plugin's Utils: the error reply the tree calls, handed to the Flutter result.
package com.huawei.hms.flutter.push.utils;

import io.flutter.plugin.common.MethodChannel;

public class Utils {

    /** Replies to the call with an error: its code, message and details. */
    public static void b(MethodChannel.Result result, String code, String message, String details) {
        result.error(code, message, details);
    }
}
