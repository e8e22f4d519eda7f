/*
 * Thin static wrappers, each making one Android platform call: package-manager flag objects, typed
 * parcelable lookups, ImageReader.Builder setup, a blocking fence wait and back-callback
 * registration. Each method links directly against its platform API, so callers must reach it only
 * on a platform release that provides that API. The ImageReader helpers each change a builder from
 * newImageReaderBuilder and return nothing, so their settings count only if applied before that
 * builder creates its reader.
 */
package app.functions;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SyncFence;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Parcelable;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.ArrayList;

public abstract class ApiCompatUtils {
    /**
     * A mask of zero, so no resolve option bits are set, matching getDefaultPackageInfoFlags
     * below.
     */
    public static PackageManager.ResolveInfoFlags getDefaultResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    /**
     * Asks for the "notification" extra typed as Notification and hands back null when the intent
     * carries no such extra.
     */
    public static Object getParcelableNotificationExtra(Intent intent) {
        return intent.getParcelableExtra("notification", Notification.class);
    }

    public static ImageReader.Builder newImageReaderBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }

    public static void setReaderUsage(ImageReader.Builder builder) {
        builder.setUsage(256L);
    }

    public static void setPrivateImageFormat(ImageReader.Builder builder) {
        builder.setImageFormat(34);
    }

    public static void configureMaxImages(ImageReader.Builder builder) {
        builder.setMaxImages(7);
    }

    /**
     * Blocks the calling thread with no timeout until the fence signals, so a fence that never
     * signals stalls this thread for good.
     */
    public static void awaitFenceForever(SyncFence syncFence) {
        syncFence.awaitForever();
    }

    public static void noOp() {
    }

    /**
     * The first argument is the dispatcher priority, here 0; the callback stays registered until
     * it is unregistered on the same dispatcher.
     */
    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback onBackInvokedCallback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, onBackInvokedCallback);
    }

    /**
     * These three getters pass fixed raw masks, unlike the two zero-mask getters, which set no
     * bits at all.
     */
    public static PackageManager.ApplicationInfoFlags getApplicationInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(128L);
    }

    public static PackageManager.PackageInfoFlags getPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(4096L);
    }

    public static PackageManager.ResolveInfoFlags getResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(65536L);
    }

    public static PackageManager.PackageInfoFlags getDefaultPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0L);
    }

    /**
     * Returns a raw ArrayList of Parcelable items stored under "selectedItems", or null when the
     * bundle has no such key.
     */
    public static ArrayList getSelectedItemsList(Bundle bundle) {
        return bundle.getParcelableArrayList("selectedItems", Parcelable.class);
    }
}
