/*
 * Supplies constant log messages for three areas: the in-app global cache (selectors 0 to 2), a
 * push message listener (selector 3) and lifecycle management (selectors 4 and up). Any value
 * above 28 or below 0 reaches the default lifecycle message. No branch appends run-time data. The
 * only side effect is reading a static singleton or field, which forces that class to load and
 * initialize before the string is returned. An instance carries nothing but its selector, so it
 * can be created at the call site and evaluated later through invoke().
 */
package inapp.logs;

import com.moengage.pushbase.push.PushMessageListener;

import app.inbox.InboxStore;

import app.inapp.InAppGlobalCache;

import java.util.Set;

import kotlin.jvm.functions.Function0;

public final class GlobalLogSupplier implements Function0 {
    /**
     * Fixed at construction and never reassigned, so repeated calls to invoke() on one instance
     * always return the same string.
     */
    public final int $r8$classId;

    public GlobalLogSupplier(int classId) {
        this.$r8$classId = classId;
    }

    /**
     * Fixes the selector at 3, so invoke() always returns the onNotificationClick message for this
     * instance.
     */
    public GlobalLogSupplier(PushMessageListener pushMessageListener) {
        this.$r8$classId = 3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Example: new GlobalLogSupplier(7).invoke() reads InboxStore.observers and returns the
        // "observer already added" text. new GlobalLogSupplier(42) matches no case, so it reaches
        // the default and returns the registerActivityLifecycleObserver message.
        switch (this.$r8$classId) {
            case 0: {
                // Reading InAppGlobalCache's instance loads InAppGlobalCache on first use if it is
                // not yet loaded. The local variable itself is never used.
                InAppGlobalCache globalCache = InAppGlobalCache.getInstance();
                return "InApp_10.1.0_InAppGlobalCache cacheVisibleCampaignViewInRequired() : ";
            }
            case 1: {
                InAppGlobalCache globalCache = InAppGlobalCache.getInstance();
                return "InApp_10.1.0_InAppGlobalCache cacheVisibleCampaignViewInRequired() : platform type is not tv";
            }
            case 2: {
                InAppGlobalCache globalCache = InAppGlobalCache.getInstance();
                return "InApp_10.1.0_InAppGlobalCache getAllVisibleInAppForInstance() : ";
            }
            // Case 3 is the only branch that reads no other class, so it is the only one that can
            // never trigger loading another class.
            case 3:
                return "PushBase_9.6.0_PushMessageListener onNotificationClick() : ";
            case 4: {
                // Reading this static field loads and initializes InboxStore on first use. The
                // local is discarded, and the set is neither iterated nor changed here. The same
                // applies to each lifecycle case below.
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager initialiseObservers() : ";
            }
            case 5: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager deInitialiseObservers() : ";
            }
            case 6: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager addProcessLifecycleObserver() : ";
            }
            case 7: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager addProcessLifecycleObserver() : observer already added";
            }
            case 8: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager addProcessLifecycleObserver() : adding observer";
            }
            case 9: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager removeProcessLifecycleObserver() : ";
            }
            case 10: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager removeProcessLifecycleObserver(): skipping removing observer";
            }
            case 11: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager removeProcessLifecycleObserver() : removing observer";
            }
            case 12: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager removeAllBackgroundListeners(): ";
            }
            case 13: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager unRegisterActivityLifecycleObserver() : ";
            }
            case 14: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager registerForApplicationLifecycle() : ";
            }
            case 15: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager unRegisterActivityLifecycleObserver(): skipping removing observer";
            }
            case 16: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager unRegisterActivityLifecycleObserver() : removing observer";
            }
            case 17: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager onAppForeground() : Application in foreground.";
            }
            case 18: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager onAppForeground() : ";
            }
            case 19: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager onAppBackground() : Application goes to background.";
            }
            case 20: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager onAppBackground() : Executing App background task";
            }
            case 21: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager onAppBackground() : Executed App background task";
            }
            case 22: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager onAppForeground() : Executing App foreground task";
            }
            case 23: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager registerForApplicationLifecycle() : posting on main thread";
            }
            case 24: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager onAppForeground() : Executed App foreground task";
            }
            case 25: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager updateFirstOpenStatus(): Updating is First App open Status";
            }
            case 26: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager updateFirstOpenStatus(): Storing isFirstAppOpen as false.";
            }
            case 27: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager updateFirstOpenStatus(): ";
            }
            case 28: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager notifyListeners() : ";
            }
            default: {
                Set observers = InboxStore.observers;
                return "Core_LifecycleManager registerActivityLifecycleObserver() : ";
            }
        }
    }
}
