/*
 * Packs many small callbacks into one class: the constructor stores a captured value and a case
 * number, and each call casts the captured value and the input to the types that case expects,
 * then runs that case's body. Several cases copy fields of an activity, event, user attribute,
 * workspace, identity map or session into a CardBuilder under fixed keys. Others build serial
 * descriptors, forward values to scanner callbacks, store JSON elements, update capture rotation
 * or log a finished job. A case number paired with the wrong captured type fails with a
 * ClassCastException at its first cast. Most cases return Unit, while a few return a computed
 * value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.data

import analytics.TrafficSource
import analytics.UserSession
import analytics.core.AttributeUtils
import android.app.Activity
import app.jobs.Job
import app.jobs.JobLogMessage
import app.jobs.TaskHandler as JobScheduler2
import kotlinx.serialization.builtins.serializer
import camera.EditorTransaction
import camera.Measurement
import camera.ViewModelHolder
import camera.impl.CaptureParams
import core.model.Event
import core.model.UserAttribute
import datamap.CardBuilder
import kotlinx.serialization.descriptors.SerialDescriptorImpl as DescriptorHolder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder as SerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import formatting.AttributeFormatter
import ipc.ItemConverter
import com.google.mlkit.vision.barcode.common.Barcode as RawItem
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.internal.AbstractJsonTreeEncoder as NodeTree
import logging.Logger2
import app.sdk.core.GeneralLogMessage
import kotlinx.serialization.PolymorphicSerializer as ClassSerializer
import scanner.BarcodeScanning
import scanner.ValueCallback
import app.functions.DeferredInstances
import app.functions.SwitchingFunction
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.internal.ObjectSerializer as ListWrapper
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import core.model.SdkInstance

import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection

import org.json.JSONObject

/** Single function whose behaviour is picked by [caseId]; [captured] is the value it works on. */
class DispatchFunction(val captured: Any?, val caseId: Int) : (Any?) -> Any? {
    /**
     * Dispatches on caseId; any number outside 0 to 20 falls to the final branch, which treats the
     * input as a finished Job.
     */
    override fun invoke(input: Any?): Any? {
        // Only case 7 uses this; it stays null unless the traffic source encodes and parses
        // without error, so a failure just leaves out the source key.
        var loopElement: JSONObject? = null
        return when (caseId) {
            0 -> { (captured as SourceLiveData).setValue(input); Unit }
            1 -> {
                val b = input as CardBuilder
                captured as Activity
                // URI and extras are added only when the intent has them, so those keys can be
                // absent; the class name and the activity itself are always added.
                captured.intent?.data?.let { b.put(it, "activityIntentUri") }
                captured.intent?.extras?.let { b.put(it, "activityIntentExtras") }
                b.put(captured.javaClass.name, "activityName")
                b.put(captured, "activityInstance")
                Unit
            }
            2 -> {
                val b = input as CardBuilder
                captured as Event
                b.put(captured.name, "eventName")
                b.put(captured.attributes, "eventAttributes")
                // The same attributes are stored three ways, raw, transformed and formatted, each
                // under its own key.
                b.put(AttributeFormatter.transformAttributes(captured.attributes), "eventAttributeTransformed")
                b.put(AttributeFormatter.format(captured.attributes), "eventFormattedAttribute")
                b.put(captured.isInteractive, "isInteractive")
                val encoder = DeferredInstances.firstInstance
                // The data point text is parsed into a JSON element before it is stored; nothing
                // here catches a parse error, so it reaches the caller.
                b.put(encoder.parseToJsonElement(captured.dataPoint), "datapoint")
                b.put(captured.time, "time")
                Unit
            }
            3 -> {
                val b = input as CardBuilder
                captured as UserAttribute
                b.put(captured.name, "name")
                b.put(captured.value, "value")
                b.put(AttributeUtils.getDataType(captured.value).toString(), "datatype")
                b.put(captured.level.name, "attribute_level")
                Unit
            }
            // Returns the holder's model instead of Unit and ignores the input.
            4 -> (captured as ViewModelHolder).model
            5 -> {
                (input as CardBuilder).put((captured as SdkInstance).instanceMeta.instanceId, "workspaceId")
                Unit
            }
            6 -> {
                (input as CardBuilder).put(captured as LinkedHashMap<*, *>, "identities")
                Unit
            }
            7 -> {
                val b = input as CardBuilder
                captured as UserSession
                b.put(captured.sessionId, "sessionId")
                b.put(captured.startTime, "startTime")
                val source = captured.source
                if (source != null) {
                    try {
                        // A Json instance built from the default configuration and adjusted by
                        // SwitchingFunction(8) encodes the source, and the string is reparsed so
                        // the builder receives an org.json JSONObject.
                        val parsed = Json(Json.Default, SwitchingFunction(8) as JsonBuilder.() -> Unit)
                        loopElement = JSONObject(parsed.encodeToString(TrafficSource.serializer(), source))
                    } catch (e: Throwable) {
                        // Any encoding or parsing error is logged and swallowed, leaving
                        // loopElement null.
                        Logger2.log(Logger2.lazyInstance.value, 1, e, null, GeneralLogMessage(23), 4)
                    }
                }
                if (loopElement != null) b.put(loopElement, "source")
                Unit
            }
            // Calls the captured no-argument function and returns its result, ignoring the input.
            8 -> (captured as () -> Any?).invoke()
            9 -> {
                // Describes a polymorphic value as two elements, a string type name and a
                // contextual descriptor named after the base class; base class Shape gives
                // kotlinx.serialization.Polymorphic<Shape>.
                val b = input as SerialDescriptorBuilder
                String.serializer()
                b.element("type", StringSerializer.descriptor)
                captured as ClassSerializer<*>
                b.element(
                    "value",
                    buildSerialDescriptor("kotlinx.serialization.Polymorphic<" + captured.baseClass.simpleName + ">",
                        SerialKind.CONTEXTUAL, *arrayOf<SerialDescriptor>()))
                // Annotations are taken from the serializer's own descriptor.
                b.annotations = captured.descriptor.annotations
                Unit
            }
            // Formats the element at index input as its name, a colon and its descriptor's serial
            // name, for example "id: kotlin.Int".
            10 -> { (input as Int); (captured as DescriptorHolder).getElementName(input) + ": " + captured.getElementDescriptor(input).serialName }
            11 -> {
                (input as SerialDescriptorBuilder).annotations = ((captured as ListWrapper<*>).descriptor.annotations)
                Unit
            }
            // Same formatting as case 10, for a plugin-generated descriptor.
            12 -> { (input as Int); (captured as PluginGeneratedSerialDescriptor).getElementName(input) + ": " + captured.getElementDescriptor(input).serialName }
            13 -> {
                val b = input as SerialDescriptorBuilder
                // Element descriptors 0, 1 and 2 of the triple become the first, second and third
                // elements, in that order.
                b.element("first", (captured as TripleSerializer<*, *, *>).descriptor.getElementDescriptor(0))
                b.element("second", captured.descriptor.getElementDescriptor(1))
                b.element("third", captured.descriptor.getElementDescriptor(2))
                Unit
            }
            // Returns the type reference's text for one type projection.
            14 -> (captured as TypeReference).asString(input as KTypeProjection)
            15 -> {
                // Applies a new target rotation; a quarter turn also swaps the stored size.
                val intArg = input as Int
                val me = captured as BarcodeScanning
                val builder = me.session
                if (builder != null) {
                    // A committed value of -1, or any value other than the requested one, goes on
                    // to edit; only an exact match skips all work.
                    val current = (builder.committedParams as CaptureParams).getInt(-1)
                    if (current == -1 || current != intArg) {
                        // Editing starts from the pending params, not the committed ones, so
                        // earlier pending changes are kept.
                        val editor = builder.editor(builder.pendingParams) as EditorTransaction
                        val params = editor.build() as CaptureParams
                        val curInFatEditor = params.getInt(-1)
                        // Rotation keys are written only when the pending value differs; modes
                        // other than 0 and 1 also write ROTATION_DEGREES.
                        if (curInFatEditor == -1 || curInFatEditor != intArg) {
                            when (editor.mode) {
                                0 -> editor.builder.set(CaptureParams.TARGET_ROTATION, intArg)
                                1 -> editor.builder.set(CaptureParams.TARGET_ROTATION, intArg)
                                else -> {
                                    editor.builder.set(CaptureParams.TARGET_ROTATION, intArg)
                                    editor.builder.set(CaptureParams.ROTATION_DEGREES, intArg)
                                }
                            }
                        }
                        // A size swap needs both the old and the new value known and different.
                        if (curInFatEditor != -1 && intArg != -1 && curInFatEditor != intArg) {
                            val modC = com.bumptech.glide.c_2.p(curInFatEditor)
                            val x = Math.abs(com.bumptech.glide.c_2.p(intArg) - modC)
                            // Swaps only when the mapped values differ by an odd multiple of 90: 0
                            // and 270 give 270 % 180 = 90, a swap; 90 and 270 give 0, no swap.
                            if (x % 180 == 90) {
                                // Without a stored sensor size the size is left untouched.
                                val ssize = params.get(CaptureParams.SENSOR_SIZE, null) as android.util.Size?
                                if (ssize != null) {
                                    val size = android.util.Size(ssize.height, ssize.width)
                                    when (editor.mode) {
                                        0 -> editor.builder.set(CaptureParams.SENSOR_SIZE, size)
                                        1 -> editor.builder.set(CaptureParams.SENSOR_SIZE, size)
                                        else -> editor.builder.set(CaptureParams.SENSOR_SIZE, size)
                                    }
                                }
                            }
                        }
                        // The edits become pending; with no current camera they are committed as
                        // they are, otherwise committed params are rebuilt from the camera's
                        // characteristics, id and sensor mode before applyChanges runs.
                        builder.pendingParams = editor.build()
                        val cam = builder.currentCamera()
                        if (cam == null) {
                            builder.committedParams = builder.pendingParams
                        } else {
                            builder.committedParams = builder.buildParams(cam.cameraCharacteristicsInternal,
                                builder.cameraId, builder.sensorMode)
                        }
                        builder.applyChanges()
                    }
                }
                Unit
            }
            16 -> {
                (captured as ValueCallback<Int>).invoke((input as Int))
                Unit
            }
            17 -> {
                (captured as ValueCallback<Double>).invoke((input as Measurement).doubleValue().toDouble())
                Unit
            }
            18 -> {
                (captured as ValueCallback<List<Any?>>).invoke((input as List<*>).map { ItemConverter.convert(it as RawItem) })
                Unit
            }
            19 -> {
                captured as NodeTree
                // Stores the element under the encoder's current tag.
                captured.putElement(captured.currentTag, input as JsonElement)
                Unit
            }
            // Overwrites whatever element the shared reference held before.
            20 -> { (captured as Ref.ObjectRef<JsonElement>).element = input as JsonElement; Unit }
            else -> {
                val jobArg = input as Job
                val self = captured as JobScheduler2
                // Logs the finished job, then drops its tag from runningTags.
                Logger2.log(self.logger, 0, null, null, JobLogMessage(self, jobArg, 4), 7)
                self.runningTags.remove(jobArg.tag)
                Unit
            }
        }
    }
}
