// Stand-in for the HMS Push Flutter plugin's FlutterBackgroundRunner: the members the tree calls, doing nothing here.
package com.huawei.hms.flutter.push.backgroundmessaging

import android.content.Context
import android.os.Handler
import io.flutter.embedding.engine.loader.FlutterLoader

class FlutterBackgroundRunner {

    companion object {
        @JvmStatic
        fun a(runner: FlutterBackgroundRunner?, handler: Handler?, context: Context?, callbackHandle: Long) {
        }

        @JvmStatic
        fun b(runner: FlutterBackgroundRunner?, loader: FlutterLoader?, context: Context?, callbackHandle: Long) {
        }
    }
}
