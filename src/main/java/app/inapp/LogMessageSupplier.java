/*
 * Supplies one of thirty results, chosen by an integer variant, only when invoke runs. Most
 * branches return a fixed log line for in-app utility, view-engine or push-manager code. Variants
 * 18 to 20 instead try to create a handler object by reflection and return it, or null. Callers
 * pass an instance wherever a deferred message or lazily computed value is expected.
 */
package app.inapp;

import app.inapp.support.InAppModuleMessageSupplier;
import com.moengage.core.internal.push.PushManager;
import com.moengage.core.internal.push.base.PushBaseHandler;
import com.moengage.core.internal.push.fcm.FcmHandler;
import com.moengage.core.internal.push.pushkit.PushKitHandler;

import logging.Logger2;

import inapp.view.HtmlInAppViewEngine;

import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class LogMessageSupplier implements Function0 {
    /**
     * Selects the branch in invoke. Values 0 to 28 have their own cases, and any other value,
     * negatives included, returns the default removing-runnables message.
     */
    public final int variant;

    public LogMessageSupplier(int i) {
        this.variant = i;
    }

    public LogMessageSupplier(HtmlInAppViewEngine viewEngine, int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        PushBaseHandler pushHandlerImpl;
        FcmHandler pushHandlerImpl2;
        PushKitHandler pushHandlerImpl3;
        // The handler locals are declared before the switch because each reflective branch assigns
        // them in both the try and the catch before returning.
        switch (this.variant) {
            case 0:
                Object obj = InAppStateManager.INSTANCE;
                // Reads the current activity name from the shared in-app state singleton at the
                // moment invoke runs, so the line shows state at logging time, not at
                // construction.
                return "InApp_10.1.0_Utils logCurrentInAppState() : Current Activity: " + InAppStateManager.INSTANCE.getCurrentActivityName();
            case 1:
                Map orientationMap = InAppUtilsKtKt.getOrientationMap();
                return "InApp_10.1.0_Utils removeProcessingNudgeFromCache() : ";
            case 2:
                Map orientationMap2 = InAppUtilsKtKt.getOrientationMap();
                return "InApp_10.1.0_Utils isCampaignValidInContext() : campaign context is empty";
            case 3:
                Map orientationMap3 = InAppUtilsKtKt.getOrientationMap();
                return "InApp_10.1.0_Utils isCampaignValidInContext() : invalid campaign context";
            case 4:
                Map orientationMap4 = InAppUtilsKtKt.getOrientationMap();
                return "InApp_10.1.0_Utils isCampaignValidInContext() : campaign context is valid";
            case 5:
                Map orientationMap5 = InAppUtilsKtKt.getOrientationMap();
                return "InApp_10.1.0_Utils isCampaignValidInContext() : ";
            case 6:
                Map orientationMap6 = InAppUtilsKtKt.getOrientationMap();
                return "InApp_10.1.0_Utils addProcessingNudgeToCache() : ";
            case 7:
                Map orientationMap7 = InAppUtilsKtKt.getOrientationMap();
                return "InApp_10.1.0_Utils getSuitableInApp() : Not active campaigns passed, no suitable campaign.";
            case 8:
                Map orientationMap8 = InAppUtilsKtKt.getOrientationMap();
                return "InApp_10.1.0_Utils removeProcessingAndVisibleNudgeFromCache() : ";
            case 9:
                Map orientationMap9 = InAppUtilsKtKt.getOrientationMap();
                return "InApp_10.1.0_Utils getTestInAppCampaign() :";
            case 10:
                Map orientationMap10 = InAppUtilsKtKt.getOrientationMap();
                return "InApp_10.1.0_Utils updateTestInAppCampaignIfExists() : Test Campaign not found in Meta Response";
            case 11:
                Map orientationMap11 = InAppUtilsKtKt.getOrientationMap();
                return "InApp_10.1.0_Utils onSelfHandledAvailable() : Callback is null, cannot pass callback";
            case 12:
                Map orientationMap12 = InAppUtilsKtKt.getOrientationMap();
                return "InApp_10.1.0_Utils onSelfHandledAvailable() : Payload is null";
            case 13:
                Map orientationMap13 = InAppUtilsKtKt.getOrientationMap();
                return "InApp_10.1.0_Utils getTestInAppMeta() :";
            case 14:
                Map orientationMap14 = InAppUtilsKtKt.getOrientationMap();
                return "InApp_10.1.0_Utils isCampaignEligibleForDisplay() : Cannot show in-app, conditions don't satisfy.";
            case 15:
                Map orientationMap15 = InAppUtilsKtKt.getOrientationMap();
                return "InApp_10.1.0_Utils hasGifSupport() Glide library not found";
            case 16:
                Map orientationMap16 = InAppUtilsKtKt.getOrientationMap();
                return "InApp_10.1.0_Utils loadImage () : src is Bitmap";
            case 17:
                Map orientationMap17 = InAppUtilsKtKt.getOrientationMap();
                return "InApp_10.1.0_Utils loadImage () : src is Gif";
            case 18:
                PushManager pushManager = PushManager.INSTANCE;
                try {
                    // Creates the handler through the named class's declared no-argument
                    // constructor. The result exists only when that class is present at runtime,
                    // and the cast makes a class of another type fail here too.
                    pushHandlerImpl = (PushBaseHandler) Class.forName("com.moengage.pushbase.internal.PushBaseHandlerImpl").getDeclaredConstructor().newInstance();
                } catch (Throwable th) {
                    // The catch takes any Throwable, such as a missing class, a missing or failing
                    // constructor, or a failed cast. It logs the class name through the default
                    // logger and returns null, so callers must read null as the handler being
                    // absent.
                    Lazy defaultLogger = Logger2.lazyInstance;
                    Logger2.log((Logger2) defaultLogger.getValue(), 3, null, null, new InAppModuleMessageSupplier("com.moengage.pushbase.internal.PushBaseHandlerImpl", 6), 6);
                    pushHandlerImpl = null;
                }
                return pushHandlerImpl;
            case 19:
                PushManager pushManager2 = PushManager.INSTANCE;
                try {
                    // Uses the same reflective pattern as variant 18 for the second handler type.
                    // A null return means the class could not be created.
                    pushHandlerImpl2 = (FcmHandler) Class.forName("com.moengage.firebase.internal.FcmHandlerImpl").getDeclaredConstructor().newInstance();
                } catch (Throwable th2) {
                    Lazy defaultLogger2 = Logger2.lazyInstance;
                    Logger2.log((Logger2) defaultLogger2.getValue(), 3, null, null, new InAppModuleMessageSupplier("com.moengage.firebase.internal.FcmHandlerImpl", 6), 6);
                    pushHandlerImpl2 = null;
                }
                return pushHandlerImpl2;
            case 20:
                PushManager pushManager3 = PushManager.INSTANCE;
                try {
                    // Third use of the pattern. Each of the three branches catches and logs its
                    // own failure, so one missing class does not affect the others.
                    pushHandlerImpl3 = (PushKitHandler) Class.forName("com.moengage.hms.pushkit.internal.PushKitHandlerImpl").getDeclaredConstructor().newInstance();
                } catch (Throwable th3) {
                    Lazy defaultLogger3 = Logger2.lazyInstance;
                    Logger2.log((Logger2) defaultLogger3.getValue(), 3, null, null, new InAppModuleMessageSupplier("com.moengage.hms.pushkit.internal.PushKitHandlerImpl", 6), 6);
                    pushHandlerImpl3 = null;
                }
                return pushHandlerImpl3;
            case 21:
                PushManager pushManager4 = PushManager.INSTANCE;
                return "Core_PushManager onAppOpen() : ";
            case 22:
                // From here on the branches need no state and return constant text for
                // view-engine, window-insets and key-handling code.
                return "InApp_10.1.0_BaseViewEngine setContainerMargin(): Setting Margin not required in Portrait Mode";
            case 23:
                return "InApp_10.1.0_BaseViewEngine setContainerMargin() : Activity is null, returning";
            case 24:
                return "InApp_10.1.0_BaseViewEngine setContainerMargin(): ";
            case 25:
                return "InApp_10.1.0_SystemBarInsetsHelper withWindowInsets() : ";
            case 26:
                return "InApp_10.1.0_ViewEngineUtils setOnKeyListener() : ";
            case 27:
                return "InApp_10.1.0_ViewEngineUtils handleDismissForTV() : ";
            case 28:
                return "InApp_10.1.0_ViewEngineUtils handleDismissForTV() : handle dismiss";
            default:
                return "InApp_10.1.0_ViewEngineUtils handleDismissForTV() : removing runnables";
        }
    }
}
