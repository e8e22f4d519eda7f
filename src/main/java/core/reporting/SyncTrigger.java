package core.reporting;

import app.pushbase.log.GeneralLogSupplier;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;

public enum SyncTrigger {
  APP_BACKGROUND,
  BACKGROUND_SYNC_RETRY,
  PUSH_NOTIFICATION_DEEPLINK,
  PUSH_NOTIFICATION_SYNC_DATA,
  APP_FOREGROUND_PERIODIC_FLUSH,
  EVENT_TRIGGERED_DATA_FLUSH,
  APP_BACKGROUND_PERIODIC_FLUSH,
  EVENT_BATCH_COUNT_LIMIT_REACHED,
  SET_USER_ATTRIBUTE_UNIQUE_ID,
  FORCE_LOGOUT,
  SYNC_INTERACTION_DATA_METHOD_TRIGGERED,
  USER_SESSION_EXPIRED,
  USER_LOGOUT,
  DELETE_USER,
  UN_REGISTER_USER,
  APP_OPEN,
  APP_BACKGROUND_FALLBACK,
  /**
   * Reordering these constants changes their ordinals and the order of entries.
   */
  USER_IDENTIFIER_SET_OR_UPDATE;

  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

  public static final EventTypeCompanion Companion = new EventTypeCompanion();

  /**
   * In PUBLICATION mode, threads that race on first access may each run the initializer. All
   * callers still get the first value stored.
   */
  private static final Lazy<KSerializer> cachedSerializerDelegate =
      LazyKt.lazy(
          LazyThreadSafetyMode.PUBLICATION,
          new GeneralLogSupplier(19));

  public static final Lazy getCachedSerializerDelegate() {
    return cachedSerializerDelegate;
  }
}
