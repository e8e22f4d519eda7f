/*
 * Builds core-controller log lines on demand, plus one case that builds an object instead of text.
 * kind selects among 30 branches. Kinds 0 to 4 and 6 to 28 return a fixed message behind the
 * controller tag, and kind 5 returns a new DeviceRegistrar for the controller's SDK instance. Any
 * other value returns a registerActivityLifecycle message. Nothing is built until invoke() runs.
 */
package app.sdk.core;

import app.deviceadd.DeviceRegistrar;
import core.CoreController;

import kotlin.jvm.functions.Function0;

public final class CoreControllerLogMessage implements Function0 {

    public final int kind;
    public final CoreController controller;

    public CoreControllerLogMessage(CoreController memoryCache, int kind) {
        this.kind = kind;
        this.controller = memoryCache;
    }

    @Override
    public final Object invoke() {

        String tag = "Core_CoreController ";
        // Several kinds share one text, such as 13 and 14, 22 and 23, and 26 and 28, and the
        // default repeats kind 4, so the wording alone does not identify the exact kind.
        switch (this.kind) {
            case 0:
                // getClass() throws NullPointerException when controller is null; its result does
                // not enter the message.
                this.controller.getClass();
                return tag + "setUniqueId() : ";
            case 1:
                this.controller.getClass();
                return tag + "registerActivityLifecycle() : avoiding callback registration";
            case 2:
                this.controller.getClass();
                return tag + "registerActivityLifecycle() : Observer registered";
            case 3:
                this.controller.getClass();
                return tag + "registerActivityLifecycle() : Registering observer.";
            case 4:
                this.controller.getClass();
                return tag + "registerActivityLifecycle() : ";
            // Unlike every other branch, this one returns a DeviceRegistrar rather than a String,
            // so callers must not treat the result as text. The sdkInstance is read from the
            // controller at invoke time.
            case 5:
                CoreController coreController = this.controller;
                return new DeviceRegistrar(coreController.sdkInstance);
            case 6:
                this.controller.getClass();
                return tag + "logoutUser() : ";
            case 7:
                this.controller.getClass();
                return tag + "identifyUser() : ";
            case 8:
                this.controller.getClass();
                return tag + "addObserver() : avoiding callback registration";
            case 9:
                this.controller.getClass();
                return tag + "addObserver() : observer already registered";
            case 10:
                this.controller.getClass();
                return tag + "setUserAttribute() : ";
            case 11:
                this.controller.getClass();
                return tag + "addObserver() : adding observer";
            case 12:
                this.controller.getClass();
                return tag + "addObserver() : ";
            case 13:
                this.controller.getClass();
                return tag + "removeObserverCallbacks(): ";
            case 14:
                this.controller.getClass();
                return tag + "removeObserverCallbacks(): ";
            case 15:
                this.controller.getClass();
                return tag + "unRegisterActivityLifecycle() : ";
            case 16:
                this.controller.getClass();
                return tag + "unRegisterActivityLifecycle() : Observer not registered";
            case 17:
                this.controller.getClass();
                return tag + "unRegisterActivityLifecycle() : unregistering observer.";
            case 18:
                this.controller.getClass();
                return tag + "unRegisterActivityLifecycle(): ";
            case 19:
                this.controller.getClass();
                return tag + "removeProcessLifecycleObserver() : observer already removed";
            case 20:
                this.controller.getClass();
                return tag + "removeProcessLifecycleObserver() : removing observer";
            case 21:
                this.controller.getClass();
                return tag + "removeProcessLifecycleObserver(): ";
            case 22:
                this.controller.getClass();
                return tag + "syncConfig() : ";
            case 23:
                this.controller.getClass();
                return tag + "syncConfig() : ";
            case 24:
                this.controller.getClass();
                return tag + "deleteUser() : ";
            case 25:
                this.controller.getClass();
                return tag + "setAlias() : ";
            case 26:
                this.controller.getClass();
                return tag + "registerProcessLifecycleObserver() : ";
            case 27:
                this.controller.getClass();
                return tag + "registerProcessLifecycleObserver() : Moving to main thread to register.";
            case 28:
                this.controller.getClass();
                return tag + "registerProcessLifecycleObserver() : ";
            // Reached for any kind outside 0 to 28, including negatives.
            default:
                this.controller.getClass();
                return tag + "registerActivityLifecycle() : ";
        }
    }
}
