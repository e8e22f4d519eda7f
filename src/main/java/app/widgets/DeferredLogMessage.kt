/*
 * Defers building log text until invoke is called, so the formatting work happens only when the
 * result is asked for. The kind selects a branch, which formats argument and sometimes a tag read
 * from owner. Most branches return a string. Kind 20 instead builds a serial descriptor named by
 * owner. Kinds 13 and 24 return whatever the static helpers on MoEActivity and MoEPushWorker
 * produce. Each branch casts owner or argument to a fixed type, so pairing a kind with the wrong
 * objects throws ClassCastException at invoke time, not at construction.
 */
@file:OptIn(InternalSerializationApi::class)
package app.widgets

import android.content.Intent
import android.media.MediaPlayer
import app.inapp.widget.RatingWidget
import app.inapp.widget.TextOrButtonWidget
import app.inapp.widget.VideoOrImageWidget
import com.moe.pushlibrary.activities.MoEActivity
import com.moe.pushlibrary.activities.`MoEActivity$onCreate$4`
import com.moengage.pushbase.internal.MoEPushWorker
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import ff.e_2
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import inapp.model.ViewDimension
import inapp.webview.InAppWebView as WebViewHandler
import kotlinx.serialization.SealedClassSerializer
import org.json.JSONObject

/**
 * Builds a log message lazily; [kind] selects the message, [owner] is the object that logs it
 * and [argument] is the value the message reports.
 */
class DeferredLogMessage(
    val kind: Int,
    val owner: Any?,
    val argument: Any?
) : Function0<Any> {

    /**
     * Kinds 0 to 28 map to fixed branches. Every other value, including negative ones, falls to
     * the final branch, which expects argument to be an Intent and prints its extras.
     */
    override fun invoke(): Any = when (kind) {
        0 -> "InApp_10.1.0_WidgetBuilder createWidget() : toExclude: $argument"
        1 -> "Core_RemoteConfigHandler loadConfig() : Stored Config: $argument"
        2 -> {
            // A non-JSONObject argument throws here. The indent of 4 spreads the stored config
            // over several indented lines rather than one.
            val configJson = argument as JSONObject
            "Core_RemoteConfigHandler loadConfig() : Stored Config: ${JSONObjectInstrumentation.toString(configJson, 4)}"
        }
        3 -> "InApp_10.1.0_NudgeBuilder setPrimaryContainerDimensions() : fullScreen dimension: $argument"
        4 -> "InApp_10.1.0_NudgeBuilder transformMarginForInAppPosition() : Position: $argument"
        5 -> {
            val logTag = (owner as VideoOrImageWidget).logTag
            // The aspect ratio uses float division. For example, 1920 / 1080f gives about 1.78. A
            // videoHeight of 0 yields Infinity or NaN instead of throwing.
            val mediaPlayer = argument as MediaPlayer
            "$logTag createView(): onPrepareListener(): currentPosition= ${mediaPlayer.currentPosition} videoHeight= ${mediaPlayer.videoHeight} videoWidth= ${mediaPlayer.videoWidth} aspectRatio= ${mediaPlayer.videoWidth / mediaPlayer.videoHeight.toFloat()}"
        }
        6 -> "Core_CoreRepository syncReports() : Syncing reports: requestId: $argument"
        7 -> " ${(owner as TextOrButtonWidget).logTag} create() : Will create button widget: $argument"
        8 -> " ${(owner as TextOrButtonWidget).logTag} create() : Style: $argument"
        9 -> " ${(owner as TextOrButtonWidget).logTag} create() : Padding: $argument"
        10 -> {
            val tag = (owner as VideoOrImageWidget).logTag
            // The toInt calls truncate toward zero, so a width of 320.7 prints as 320.
            val viewDimension = argument as ViewDimension
            "$tag loadGif() : Real dimensions: ViewDimension(width:${viewDimension.width.toInt()}, height: ${viewDimension.height.toInt()}"
        }
        11 -> "${(owner as RatingWidget).logTag} create() : Campaign dimensions: $argument"
        12 -> "${(owner as TextOrButtonWidget).logTag} createTextView() : Padding: $argument"
        // The result is whatever the MoEActivity helper returns for this activity and string; no
        // text is formatted here.
        13 -> `MoEActivity$onCreate$4`.b(owner as MoEActivity, argument as String)
        14 -> "Core_AnalyticsLocalRepositoryImpl getDeviceAttributeByName() : Attribute Name: $argument"
        15 -> "Core_AnalyticsLocalRepositoryImpl addOrUpdateDeviceAttribute() : $argument"
        16 -> "Core_DataTrackingHandler trackWhitelistedEventIfRequired() : Cannot track event $argument, not whitelisted."
        17 -> "Core_ScreenNameTrackingHelper getActivities(): fetching activities for package $argument"
        18 -> "${(owner as WebViewHandler).tag} dispatchKeyEvent() : Event: $argument"
        19 -> "Core_DeviceAddHandler processPendingRequestIfRequired() : $argument"
        // This builds a CONTEXTUAL descriptor with no type-parameter descriptors, using owner as
        // the serial name. The element-building block comes from the sealed serializer passed as
        // argument.
        20 -> buildSerialDescriptor(owner as String, SerialKind.CONTEXTUAL, *arrayOf<SerialDescriptor>(), builder = e_2(argument as SealedClassSerializer<*>, 0))
        21 -> "Core_DeviceAttributeHandler trackDeviceAttribute() : Attribute: $argument, shouldIgnore cached value: false"
        22 -> "PushBase_9.6.0_BigPictureNotificationBuilder  getAnimatedImageFile() : ${(argument as Throwable).message}"
        23 -> "PushBase_9.6.0_ImageHelper getBitmapFromUrl(): Downloading Image - $argument"
        24 -> MoEPushWorker.a(owner as MoEPushWorker, argument as String)
        25 -> "PushBase_9.6.0_PushProcessor serverSyncIfRequired() : Request type: $argument"
        26 -> "Core_BatchHelper getBatchData() : encoded batch: $argument"
        27 -> "Core_ReportsHandler addRetryReason() : retryReason: $argument"
        28 -> "Core_SyncHandler scheduleDataSending() : Sync Meta $argument"
        else -> "PushBase_9.6.0_ActionHandler snoozeAction() : snooze payload: ${(argument as Intent).extras}"
    }
}
