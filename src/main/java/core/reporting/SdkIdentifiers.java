/*
 * Holds a one-entry name map and a lazily created kotlinx Json instance. getSdkInstance builds the
 * instance on its first call, under the lazy function's default synchronized mode, and returns
 * that same object on later calls.
 */
package core.reporting;

import app.pushbase.log.GeneralLogSupplier;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public abstract class SdkIdentifiers {

  public static final Map sdkNameMap =
      MapsKt.mapOf(TuplesKt.to("moe-android-sdk", "moeSdk"));

  public static final Lazy sdkInstanceLazy = LazyKt.lazy(new GeneralLogSupplier(18));

  public static final kotlinx.serialization.json.Json getSdkInstance() {
    return (kotlinx.serialization.json.Json) sdkInstanceLazy.getValue();
  }
}
