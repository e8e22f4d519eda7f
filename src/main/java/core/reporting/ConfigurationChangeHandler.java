/*
 * Serves as a general zero-argument supplier whose invoke result depends only on the int given at
 * construction. Codes 0 to 6 give report manager log strings. Codes 7 to 13 and 15 to 22 forward
 * to static or companion members of plugin and fragment classes. 14 returns Unit, 23 and 24 return
 * boxed constants, and 25 builds a debugger handler by reflection. 26 and above, like any unlisted
 * value, return serial descriptors for JSON element types. The result type varies by code, so each
 * caller must cast to the type its own code yields.
 */
package core.reporting;

import com.moengage.pushbase.internal.fragments.DatePickerFragment;
import com.moengage.pushbase.internal.fragments.LaterDialogFragment;
import com.moengage.pushbase.internal.fragments.TimePickerFragment;
import com.moengage.sdk.debugger.internal.SDKDebuggerHandlerImpl;

import io.flutter.plugins.firebase.analytics.FirebaseAnalyticsHostApi;
import io.flutter.plugins.firebase.performance.FirebasePerformanceHostApi;
import io.flutter.plugins.googlesignin.GoogleSignInApi;
import io.flutter.plugins.imagepicker.ImagePickerApi;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import io.flutter.plugins.videoplayer.AndroidVideoPlayerApi;
import io.flutter.plugins.videoplayer.VideoPlayerInstanceApi;

import java.lang.reflect.Constructor;

import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonNullSerializer;
import kotlinx.serialization.json.JsonObjectSerializer;
import kotlinx.serialization.json.JsonPrimitiveSerializer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.inapp.support.InAppModuleMessageSupplier;

import app.functions.PlatformFactory;

public final class ConfigurationChangeHandler implements Function0 {

  public final int switchingField;

  public ConfigurationChangeHandler(int switchingField) {
    this.switchingField = switchingField;
  }

  @Override
  public final Object invoke() {
    switch (this.switchingField) {
      case 0: return "Core_ReportsManager onAppOpen() : ";
      case 1: return "Core_ReportsManager onAppClose() : ";
      case 2: return "Core_ReportsManager setupForegroundPeriodicFlush() : Will sync data.";
      case 3: return "Core_ReportsManager backgroundSync() : app is in foreground, background sync execution not required";
      case 4: return "Core_ReportsManager backgroundSync() : Initiating background for all instances";
      case 5: return "Core_ReportsManager backgroundSync() : Background Sync Job Completed";
      case 6: return "Core_ReportsManager backgroundSync() : ";
      // Each of these cases calls its member anew on every invoke and passes the return value
      // straight through, with no caching here.
      case 7: return FirebaseAnalyticsHostApi.Companion.y();
      case 8: return FirebasePerformanceHostApi.Companion.b();
      case 9: return GoogleSignInApi.Companion.c();
      case 10: return ImagePickerApi.Companion.g();
      case 11: return SharedPreferencesAsyncApi.Companion.k();
      case 12: return AndroidVideoPlayerApi.Companion.g();
      case 13: return VideoPlayerInstanceApi.Companion.h();
      case 14: return Unit.INSTANCE;
      case 15: return DatePickerFragment.l();
      case 16: return DatePickerFragment.j();
      case 17: return DatePickerFragment.k();
      case 18: return LaterDialogFragment.k();
      case 19: return LaterDialogFragment.j();
      case 20: return TimePickerFragment.l();
      case 21: return TimePickerFragment.k();
      case 22: return TimePickerFragment.j();
      // Comes back as a boxed Integer, not a String.
      case 23: return 33554432;
      case 24: return Boolean.FALSE;
      case 25:
        // The debugger handler is created reflectively; null when it cannot be instantiated.
        SDKDebuggerHandlerImpl impl;
        // getDeclaredConstructor needs a no-argument constructor. Any Throwable from the lookup or
        // from newInstance, including one raised inside the constructor, is caught here rather
        // than thrown to the caller.
        try {
          Constructor<SDKDebuggerHandlerImpl> constructor = SDKDebuggerHandlerImpl.class.getDeclaredConstructor();
          impl = constructor.newInstance();
        } catch (Throwable e) {
          // Logs the failure with the class name in the message supplier before falling back to
          // null.
          PlatformFactory.log(3, null, null, new InAppModuleMessageSupplier("com.moengage.sdk.debugger.internal.SDKDebuggerHandlerImpl", 6), 6);
          impl = null;
        }

        return impl;
      case 26: return JsonPrimitiveSerializer.INSTANCE.getDescriptor();
      case 27: return JsonNullSerializer.INSTANCE.getDescriptor();
      // JsonLiteralSerializer is package-private; its descriptor is element 2 of JsonElementSerializer's.
      case 28: return JsonElementSerializer.INSTANCE.getDescriptor().getElementDescriptor(2);
      // Code 29 and every value outside 0 to 28, negative ones included, return the JsonObject
      // descriptor.
      default: return JsonObjectSerializer.INSTANCE.getDescriptor();
    }
  }
}
