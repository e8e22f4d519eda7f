/*
 * Routes many unrelated callback interfaces through one class. Each instance holds an int kind and
 * an Object target. Some methods ignore kind and assume a single target type. The others switch on
 * kind, cast target to the type that branch needs, and pass it with the callback argument to a
 * static helper or to a method on the target. Any kind a switch does not name falls to its default
 * branch, so a kind paired with the wrong target type fails with ClassCastException at the cast
 * rather than when the object is built.
 */
package app.callbacks2;

import C.D0_2;
import C.p0_2;

import G1.W_2;

import Me.O_2;

import android.content.Context;
import android.location.Location;
import android.view.Surface;

import androidx.concurrent.futures.k;
import androidx.concurrent.futures.l_2;

import flutter.bridge.FlutterResultHandler;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.huawei.hms.flutter.map.utils.Convert;
import com.huawei.hms.maps.model.Tile;
import com.huawei.hms.maps.model.TileProvider;
import com.moengage.pushbase.internal.activity.PermissionActivity;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import completion.CompleterRunnable;

import errors.LocationErrorCode;

import g.b_2;

import g2.j_2;
import g2.m_2;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;
import io.flutter.view.TextureRegistry;

import j7.q_2;
import j7.s_2;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import location.LocationClient;
import location.ResultSink;

import log.LogHelper;

import n8.d_2;

import permission.PermissionLogMessage;

import push.PermissionHandler;

import scanner.CameraController;
import scanner.ErrorCallback;
import scanner.SurfaceCallback;
import scanner.ValueCallback;

import surface.SurfaceResultCallback;

import tasks.SuccessHandler;

import threading.ExecutorProvider;

import u7.G_2;
import u7.L_2;

/**
 * Shared callback object; {@link #kind} selects which behaviour an interface method runs
 * and {@link #target} holds the object that behaviour works on.
 */
public final class MultiCallbackAdapter implements l_2, OnCompleteListener, OnSuccessListener, OnFailureListener,
        Deferred.DeferredHandler, Continuation, SuccessContinuation, ObjectConstructor, TileProvider, m_2, b_2,
        BasicMessageChannel.MessageHandler, p0_2 {
    /**
     * Chooses the branch inside the switching methods, such as 8, 9 or 10 in then(Task). A value
     * no switch names takes each method's default branch.
     */
    public final int kind;
    /**
     * Cast afresh in every callback to the type the chosen branch expects. Nothing checks the type
     * at construction.
     */
    public final Object target;

    /**
     * Static, so every adapter that handles a surface request in d() delivers its
     * SurfaceResultCallback on this one background thread, one result at a time.
     */
    private static final ExecutorService SURFACE_RESULT_EXECUTOR = Executors.newSingleThreadExecutor();

    public MultiCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind to 24 and keeps only the surface producer as target, which is what d() casts
     * target back to.
     */
    public MultiCallbackAdapter(CameraController controller, TextureRegistry.SurfaceProducer surfaceProducer) {
        this.kind = 24;
        this.target = surfaceProducer;
    }

    /**
     * Ignores kind. Target must be a ConfigFetchHandler.FetchResponse, and result must be a
     * ConfigContainer, or the casts throw.
     */
    @Override
    public Task then(Object result) {
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) target, (ConfigContainer) result);
    }

    /**
     * Kind 8 expects a SessionReportingCoordinator target, 9 a CountDownLatch and 10 a Runnable.
     * Every other kind treats target as a SuccessContinuation.
     */
    @Override
    public Object then(Task task) {
        switch (kind) {
            case 8:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) target, task);
            case 9:
                return Utils.a((CountDownLatch) target, task);
            case 10:
                return CrashlyticsWorker.d((Runnable) target, task);
            default:
                return CrashlyticsWorker.e((SuccessContinuation) target, task);
        }
    }

    /**
     * Ignores kind and expects a PermissionActivity target. The Boolean unboxing happens before
     * the try, so a null result throws to the caller instead of being logged. Inside the try, the
     * executor task is queued first. Then the granted or denied message is logged and the matching
     * PermissionHandler call gets the activity's intent extras. A final message is logged before
     * finish(). Any Throwable thrown along the way is logged and skips finish(), leaving the
     * activity open.
     */
    @Override
    public void a(Object result) {
        PermissionActivity activity = (PermissionActivity) target;
        boolean granted = (Boolean) result;
        try {
            ExecutorProvider.getExecutor().execute(
                    new com.newrelic.agent.android.instrumentation.androidx.navigation.b_2(2, granted));
            if (granted) {
                LogHelper.print(0, null, null, new PermissionLogMessage(activity, 7), 7);
                Context applicationContext = activity.getApplicationContext();
                PermissionHandler.onPermissionGranted(applicationContext, activity.getIntent().getExtras());
            } else {
                LogHelper.print(0, null, null, new PermissionLogMessage(activity, 8), 7);
                Context applicationContext = activity.getApplicationContext();
                PermissionHandler.onPermissionDenied(applicationContext, activity.getIntent().getExtras());
            }
            LogHelper.print(0, null, null, new PermissionLogMessage(activity, 9), 7);
            activity.finish();
            return;
        } catch (Throwable e) {
            LogHelper.print(1, e, null, new PermissionLogMessage(activity, 10), 4);
            return;
        }
    }

    /**
     * Adds one element per index from 0 up to, but not including, group.a. Each element is built
     * from groupIndex, group, that index, target and flags[index]. Example: group.a of 3 reads
     * flags[0] to flags[2] and yields three elements. A flags array shorter than group.a throws
     * ArrayIndexOutOfBoundsException. A group.a of 0 yields an empty result.
     */
    @Override
    public u7.p0_2 b(int groupIndex, W_2 group, int[] flags) {
        G_2 builder = L_2.n();
        for (int index = 0; index < group.a; index++) {
            builder.b(new g2.g_2(groupIndex, group, index, (j_2) target, flags[index]));
        }
        return builder.g();
    }

    /**
     * Kind 13 builds from a Class target. Every other kind expects a Constructor target.
     */
    @Override
    public Object construct() {
        switch (kind) {
            case 13:
                return ConstructorConstructor.k((Class) target);
            default:
                return ConstructorConstructor.l((Constructor) target);
        }
    }

    /**
     * Expects the SurfaceProducer stored by the two-argument constructor. The producer's callback
     * is set and its size is taken from request.b before getSurface is read, so the surface handed
     * back to request comes from a producer already sized to that width and height.
     */
    @Override
    public void d(D0_2 request) {
        SurfaceCallback surfaceCallback = new SurfaceCallback(request);
        TextureRegistry.SurfaceProducer surfaceProducer = (TextureRegistry.SurfaceProducer) target;
        surfaceProducer.setCallback(surfaceCallback);
        surfaceProducer.setSize(request.b.getWidth(), request.b.getHeight());
        Surface surface = surfaceProducer.getSurface();
        request.a(surface, SURFACE_RESULT_EXECUTOR, new SurfaceResultCallback(surface, 2));
    }

    /**
     * Ignores kind. Target must be a HashMap, which is passed with the tile coordinates and zoom.
     */
    @Override
    public Tile getTile(int x, int y, int zoom) {
        return Convert.a((HashMap) target, x, y, zoom);
    }

    /**
     * Kind 6 expects a CrashlyticsNativeComponentDeferredProxy target. Every other kind expects a
     * CrashlyticsRemoteConfigListener.
     */
    @Override
    public void handle(Provider provider) {
        switch (kind) {
            case 6:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) target, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) target, provider);
                return;
        }
    }

    /**
     * Kind 2 answers a location-services query through the ResultSink target. Kinds 22 and 23
     * forward to the Firebase core plugin helpers. Any other kind ignores the task and closes the
     * target.
     */
    @Override
    public void onComplete(Task task) {
        switch (kind) {
            case 2:
                {
                    boolean successful = task.isSuccessful();
                    ResultSink resultSink = (ResultSink) target;
                    // A failed task and a null result both reply with the same
                    // locationServicesDisabled error code and description, so the caller cannot
                    // tell the two apart.
                    if (!successful) {
                        LocationErrorCode locationServicesDisabled = LocationErrorCode.locationServicesDisabled;
                        String code = locationServicesDisabled.toString();
                        String description = locationServicesDisabled.toDescription();
                        resultSink.result.error(code, description, null);
                    } else {
                        q_2 response = (q_2) task.getResult();
                        if (response != null) {
                            s_2 states = response.a.b;
                            // A null states object counts as not usable for both flags. Example:
                            // a_4 false and b true gives true, and both false gives false.
                            boolean firstUsable = states != null && states.a_4;
                            boolean secondUsable = states != null && states.b;
                            Boolean enabled = firstUsable || secondUsable;
                            resultSink.result.success(enabled);
                        } else {
                            LocationErrorCode locationServicesDisabled = LocationErrorCode.locationServicesDisabled;
                            String code = locationServicesDisabled.toString();
                            String description = locationServicesDisabled.toDescription();
                            resultSink.result.error(code, description, null);
                        }
                    }
                    return;
                }
            case 22:
                FlutterFirebaseCorePlugin.h((GeneratedAndroidFirebaseCore.VoidResult) target, task);
                return;
            case 23:
                FlutterFirebaseCorePlugin.o((GeneratedAndroidFirebaseCore.Result) target, task);
                return;
            default:
                ((d_2) target).close();
                return;
        }
    }

    /**
     * Kind 5 ignores the exception, logs a fixed message and reports errorWhileAcquiringPosition.
     * Other kinds pass the exception's text to an ErrorCallback.
     */
    @Override
    public void onFailure(Exception e) {
        switch (kind) {
            case 5:
                {
                    LogInstrumentation.e("Geolocator", "Error trying to get last the last known GPS location");
                    ((FlutterResultHandler) target).onError(LocationErrorCode.errorWhileAcquiringPosition);
                    return;
                }
            default:
                {
                    String localizedMessage = e.getLocalizedMessage();
                    // Falls back to toString when there is no localized message. Example: an
                    // exception whose getLocalizedMessage returns null sends its class name (plus
                    // any plain message) instead of null.
                    String message = localizedMessage == null ? e.toString() : localizedMessage;
                    ((ErrorCallback) target).invoke(message);
                    return;
                }
        }
    }

    /**
     * Kind 20 expects a GenerateInterfaces target. Every other kind expects a
     * MultiFactoResolverHostApi, and both pass the message and reply through.
     */
    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        switch (kind) {
            case 20:
                GeneratedAndroidFirebaseAuth.GenerateInterfaces.a((GeneratedAndroidFirebaseAuth.GenerateInterfaces) target,
                        message, reply);
                return;
            default:
                GeneratedAndroidFirebaseAuth.MultiFactoResolverHostApi.e((GeneratedAndroidFirebaseAuth.MultiFactoResolverHostApi) target,
                        message, reply);
                return;
        }
    }

    /**
     * Kind 3 ignores value and restarts updates with the client's own request field. Kind 4
     * requires value to be a Location. Kind 25 and the default both pass value unchanged, but to
     * different callback types.
     */
    @Override
    public void onSuccess(Object value) {
        switch (kind) {
            case 3:
                {
                    LocationClient locationClient = (LocationClient) target;
                    locationClient.requestUpdates(locationClient.request);
                    return;
                }
            case 4:
                ((FlutterResultHandler) target).onLocation((Location) value);
                return;
            case 25:
                {
                    ((ValueCallback) target).invoke(value);
                    return;
                }
            default:
                {
                    ((SuccessHandler) target).invoke(value);
                    return;
                }
        }
    }

    /**
     * Target must be an O_2. A CompleterRunnable holding completer and job is registered to run
     * when job completes. The returned string is a fixed label, not the job's result.
     */
    @Override
    public Object v(k completer) {
        Me.D0_2 job = (O_2) target;
        job.invokeOnCompletion(new CompleterRunnable(4, completer, job));
        return "Deferred.asListenableFuture";
    }
}
