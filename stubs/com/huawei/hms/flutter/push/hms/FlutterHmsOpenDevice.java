// Stand-in for the HMS Push Flutter plugin's open-device handler: its static reply the tree calls, doing nothing here.
package com.huawei.hms.flutter.push.hms;

import com.huawei.hms.support.api.opendevice.OdidResult;
import io.flutter.plugin.common.MethodChannel;

public final class FlutterHmsOpenDevice {

  private FlutterHmsOpenDevice() {
  }

  public static void a(MethodChannel.Result result, OdidResult odidResult) {
  }
}
