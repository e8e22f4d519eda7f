package app.data

import analytics.TrafficSource
import analytics.UserSession
import analytics.core.AttributeUtils
import android.app.Activity
import app.jobs.Job
import app.jobs.JobLogMessage
import app.jobs.JobScheduler2
import builtins.BuiltinSerializers
import camera.EditorTransaction
import camera.Measurement
import camera.ViewModelHolder
import camera.impl.CaptureParams
import core.model.Event
import core.model.UserAttribute
import datamap.CardBuilder
import serial.kinds.DescriptorHolder
import serial.kinds.SerialDescriptor
import serial.kinds.SerialDescriptorBuilder
import serial.kinds.UnitKind
import formatting.AttributeFormatter
import ipc.ItemConverter
import items.RawItem
import json.AttributeMap
import json.JsonElement
import jsontree.NodeTree
import logging.Logger2
import app.sdk.core.GeneralLogMessage
import polymorphic.ClassSerializer
import scanner.BarcodeScanning
import scanner.ValueCallback
import app.functions.DeferredInstances
import sdkcore.LogPrinter
import app.functions.SwitchingFunction
import serialinternal.ListWrapper
import serialinternal.PluginGeneratedSerialDescriptor
import serialinternal.StringSerializer
import serialinternal.TripleSerializer
import tasks.TaskRunner
import sdk.events.WorkspaceState

import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection

import org.json.JSONObject

/** Single function whose behaviour is picked by [caseId]; [captured] is the value it works on. */
class DispatchFunction(val captured: Any?, val caseId: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        // Only case 7 uses this. It stays null when the session has no source or encoding it
        // throws, and then the "source" key is left out.
        var loopElement: JSONObject? = null
        return when (caseId) {
            0 -> { (captured as SourceLiveData).setValue(input); Unit }
            1 -> {
                val b = input as CardBuilder
                captured as Activity
                // A null intent, or one without data or extras, skips that key.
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
                b.put(AttributeFormatter.transform(captured.attributes), "eventAttributeTransformed")
                b.put(AttributeFormatter.format(captured.attributes), "eventFormattedAttribute")
                b.put(captured.isInteractive, "isInteractive")
                val encoder = DeferredInstances.firstInstance
                b.put(encoder.encodeToJsonElement(AttributeMap.serializer(), captured.datapoint), "datapoint")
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
            4 -> (captured as ViewModelHolder).model
            5 -> {
                (input as CardBuilder).put((captured as WorkspaceState).instanceMeta.identity.id, "workspaceId")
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
                        val parsed = TaskRunner.run(SwitchingFunction(8))
                        // The source is encoded to a JSON string and re-parsed so the card
                        // receives a JSONObject. Any failure is logged and only the source is
                        // dropped.
                        loopElement = JSONObject(parsed.encodeToString(TrafficSource.serializer(), source))
                    } catch (e: Throwable) {
                        LogPrinter.print(1, e, null, GeneralLogMessage(23), 4)
                    }
                }
                if (loopElement != null) b.put(loopElement, "source")
                Unit
            }
            // The input is ignored; the result is whatever the captured function returns.
            8 -> (captured as () -> Any?).invoke()
            9 -> {
                val b = input as SerialDescriptorBuilder
                BuiltinSerializers.serializer(String.Companion)
                b.element("type", StringSerializer.descriptor)
                captured as ClassSerializer
                b.element(
                    "value",
                    android.support.v4.media.session.a_2.d("kotlinx.serialization.Polymorphic<" + captured.baseClass.simpleName + ">",
                        UnitKind.instance, arrayOf<SerialDescriptor>()))
                b.annotations = captured.annotations
                Unit
            }
            // The input is an element index and must be within range of both elementNames and
            // descriptors.
            10 -> { (input as Int); (captured as DescriptorHolder).elementNames[input] + ": " + captured.descriptors[input].serialName }
            11 -> {
                (input as SerialDescriptorBuilder).annotations = ((captured as ListWrapper).delegate as List<*>)
                Unit
            }
            // Same index rule as case 10, with the element descriptor read through the descriptor.
            12 -> { (input as Int); (captured as PluginGeneratedSerialDescriptor).elementNames[input] + ": " + captured.getElementDescriptor(input).serialName }
            13 -> {
                val b = input as SerialDescriptorBuilder
                b.element("first", (captured as TripleSerializer).first.descriptor)
                b.element("second", captured.second.descriptor)
                b.element("third", captured.third.descriptor)
                Unit
            }
            14 -> TypeReference.a(captured as TypeReference, input as KTypeProjection)
            15 -> {
                // Applies a new target rotation; a quarter turn also swaps the stored size.
                val intArg = input as Int
                val me = captured as BarcodeScanning
                val builder = me.session
                if (builder != null) {
                    // -1 means no rotation is recorded. Nothing below runs when the committed
                    // rotation already equals the requested one.
                    val current = (builder.committedParams as CaptureParams).getInt(-1)
                    if (current == -1 || current != intArg) {
                        val editor = builder.editor(builder.pendingParams) as EditorTransaction
                        val params = editor.build() as CaptureParams
                        val curInFatEditor = params.getInt(-1)
                        if (curInFatEditor == -1 || curInFatEditor != intArg) {
                            // Modes 0 and 1 get only the target rotation. Any other mode also gets
                            // the same value as rotation degrees.
                            when (editor.mode) {
                                0 -> editor.builder.set(CaptureParams.TARGET_ROTATION, intArg)
                                1 -> editor.builder.set(CaptureParams.TARGET_ROTATION, intArg)
                                else -> {
                                    editor.builder.set(CaptureParams.TARGET_ROTATION, intArg)
                                    editor.builder.set(CaptureParams.ROTATION_DEGREES, intArg)
                                }
                            }
                        }
                        // The size swap needs both the old and new rotation to be known and
                        // different.
                        if (curInFatEditor != -1 && intArg != -1 && curInFatEditor != intArg) {
                            val modC = com.bumptech.glide.c_2.p(curInFatEditor)
                            val x = Math.abs(com.bumptech.glide.c_2.p(intArg) - modC)
                            // A difference of 90 or 270 is a quarter turn. For example, mapped
                            // values 90 and 180 give 90, so the size swaps; 0 and 180 give 180, so
                            // it stays.
                            if (x % 180 == 90) {
                                val ssize = params.get(CaptureParams.SENSOR_SIZE, null) as android.util.Size?
                                if (ssize != null) {
                                    // Width and height trade places for the new orientation.
                                    val size = android.util.Size(ssize.height, ssize.width)
                                    when (editor.mode) {
                                        0 -> editor.builder.set(CaptureParams.SENSOR_SIZE, size)
                                        1 -> editor.builder.set(CaptureParams.SENSOR_SIZE, size)
                                        else -> editor.builder.set(CaptureParams.SENSOR_SIZE, size)
                                    }
                                }
                            }
                        }
                        // Rebuilt after the size swap so the pending params include both changes.
                        builder.pendingParams = editor.build()
                        val cam = builder.currentCamera()
                        // Without a camera the pending params are committed unchanged. With one,
                        // they are rebuilt from that camera's characteristics.
                        if (cam == null) {
                            builder.committedParams = builder.pendingParams
                        } else {
                            builder.committedParams = builder.buildParams(cam.cameraCharacteristicsInternal,
                                builder.cameraId, builder.sensorMode)
                        }
                        // Runs only when the rotation actually changed.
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
                // Replaces the entry under the last tag. An empty tag list makes last() throw
                // NoSuchElementException.
                captured.set(captured.tags.last(), input as JsonElement)
                Unit
            }
            20 -> { (captured as Ref.ObjectRef<JsonElement>).element = input as JsonElement; Unit }
            else -> {
                // The job is logged before its tag is removed, so the log still sees the tag.
                val jobArg = input as Job
                val self = captured as JobScheduler2
                Logger2.log(self.logger, 0, null, null, JobLogMessage(self, jobArg, 4), 7)
                self.tags.remove(jobArg.tag)
                Unit
            }
        }
    }
}
