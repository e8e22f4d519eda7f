// Stand-in for the HMS Map kit's log (LogM): hands each call on to android.util.Log.
package com.huawei.hms.maps.utils;

import android.util.Log;

public final class LogM {

    private LogM() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
