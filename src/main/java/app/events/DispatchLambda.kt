/*
 * Holds a payload and an integer kind and, when invoked, branches on the kind to produce one
 * value. Most kinds return a log message made of a fixed prefix and, for some, the payload. Others
 * return LogData lists, serial descriptors, a NotificationHandler or a CameraManager, and kind 23
 * unregisters a process lifecycle observer. Each branch casts the payload to its own expected
 * type, so whoever creates the lambda must pair every kind with a matching payload. The file-level
 * suppressions and the opt-in let the code reach kotlinx.serialization internals such as
 * SerialDescriptorImpl, ObjectSerializer and buildSerialDescriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.events

import android.app.Application
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraManager
import androidx.lifecycle.ProcessLifecycleOwner
import brilebex.BrileBexClickMeta
import app.debugger.ConfigSource
import app.debugger.LogData
import app.feature.FeatureName
import app.feature.NotificationHandler
import app.data.DispatchFunction
import app.inapp.widget.CloseButtonWidget
import app.inapp.widget.VideoOrImageWidget
import app.init.SdkConfiguration
import app.lifecycle.LifecycleObserverRegistry
import model.data.ReportPayload
import app.sdk.core.InstanceRegistry
import app.share.ActionHandler
import app.brilebex.BrileBexClickStore
import kotlinx.serialization.json.Json as Encoder
import logging.Logger2 as Logger
import core.model.IntegrationMeta
import inapp.attributes.TestInAppEventTrackingData
import inapp.component.ComponentHolder
import kotlinx.serialization.json.JsonObject as AttributeMap
import scanner.DeliveryLogger
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer as ClassSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptorImpl as DescriptorHolder
import kotlinx.serialization.descriptors.SerialDescriptor as Descriptor
import kotlinx.serialization.descriptors.PolymorphicKind as PolymorphicKindSet
import kotlinx.serialization.descriptors.StructureKind as ObjectKindSet
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.withContext
import kotlinx.serialization.internal.ObjectSerializer as ListWrapper
import session.meta.SessionEventType
import kotlin.time.AbstractLongTimeSource

/**
 * Runs one of several small deferred computations on [payload], chosen by [kind].
 */
class DispatchLambda(val payload: Any?, val kind: Int) : () -> Any? {

    /**
     * The store argument is not kept. Only meta becomes the payload, and kind 17 selects the
     * updateBrileBexClick message below.
     */
    internal constructor(store: BrileBexClickStore, meta: BrileBexClickMeta) : this(meta, 17)

    /**
     * Nothing is cached: every call runs its branch again, so kinds that construct an object build
     * a new one each time. A kind outside 0 to 27 falls to the else branch.
     */
    override fun invoke(): Any {
        when (kind) {
    // Wraps the payload's string form in a one-element list labelled BatchData. A payload that is
    // not a ReportPayload makes the cast throw.
    0 -> {
        val batchData = payload as ReportPayload
        return listOf(
                LogData(
                        "BatchData",
                        "$batchData"
                )
        )
    }
    1 -> {
        val view = payload as CloseButtonWidget
        return "${view.logTag} create(): scaling close button."
    }
    2 -> {
        val container = payload as VideoOrImageWidget
        return "${container.logTag} create(): will create video view"
    }
    3 -> {
        val stateManager = payload as FeatureName
        return NotificationHandler(stateManager)
    }
    4 -> {
        return "Core_ConfigurationLocalRepositoryImpl storeNetworkDataEncryptionKey(): "
    }
    5 -> {
        val serializer = payload as ClassSerializer<*>
        // Builds an open polymorphic descriptor with no type parameters and hands element setup to
        // DispatchFunction with kind 9 and the same serializer. withContext then binds the result
        // to the serializer's base class, so descriptors for different base classes stay distinct.
        val descriptor = buildSerialDescriptor("kotlinx.serialization.Polymorphic", PolymorphicKindSet.OPEN,
                *arrayOf<Descriptor>(), builder = DispatchFunction(serializer, 9) as ClassSerialDescriptorBuilder.() -> Unit)
        return descriptor.withContext(serializer.baseClass)
    }
    6 -> {
        val instance = payload as SdkConfiguration
        val code = instance.push.meta.smallIcon
        // Returns false only when smallIcon equals -1. Any other value, including 0, yields true.
        return code != -1
    }
    7 -> {
        return "PushBase_9.6.0_ImageHelper getBitmapFromUrl(): Image Url is Blank"
    }
    8 -> {
        val intent = payload as Intent
        return "PushBase_9.6.0_Utils cancelAlarm(): ${intent.extras}"
    }
    9 -> {
        val serializer = payload as DescriptorHolder
        return serializer.hashCode()
    }
    10 -> {
        return "Core_ResponseParser parseConfigApiResponse() : "
    }
    11 -> {
        val batchDataManager = payload as ActionHandler
        // Uses the activity when present and otherwise the context. For example, package a.b gives
        // a.b.flutter.share_provider.
        val context = batchDataManager.activity ?: batchDataManager.context
        return context.packageName + ".flutter.share_provider"
    }
    12 -> {
        val connectionService = payload as ListWrapper<*>
        // Works like kind 5, but for an object kind named kotlin.Unit, with setup handed to
        // DispatchFunction kind 11 and no withContext binding.
        return buildSerialDescriptor("kotlin.Unit", ObjectKindSet.OBJECT, *arrayOf<Descriptor>(),
                builder = DispatchFunction(connectionService, 11) as ClassSerialDescriptorBuilder.() -> Unit)
    }
    13 -> {
        val isolateName = payload as AbstractLongTimeSource
        // Returns the source's current reading. The INVISIBLE_MEMBER suppression at the top lets
        // this call compile.
        return isolateName.read()
    }
    14 -> {
        val repDao = payload as ComponentHolder
        return "${repDao.first as String?} execute(): "
    }
    15 -> {
        val persistence = payload as DeliveryLogger
        // The cast fails if the system service lookup yields null.
        return persistence.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }
    16 -> {
        return "CAMPAIGNS_CORE_1.5.0_CampaignsCoreRepository getBrileBexClick(): 100"
    }
    17 -> {
        val meta = payload as BrileBexClickMeta
        return "CAMPAIGNS_CORE_1.5.0_CampaignsCoreRepository updateBrileBexClick(): $meta"
    }
    18 -> {
        return "{CAMPAIGNS_CORE_1.5.0_}RemoteRepositoryImpl syncBrileBexClick(): "
    }
    19 -> {
        val body = payload as IntegrationMeta
        return listOf(
                LogData(
                        "IntegrationMeta",
                        Encoder.encodeToString(IntegrationMeta.serializer(), body)
                )
        )
    }
    20 -> {
        return "InApp_10.1.0_InAppCache updateCache(): "
    }
    21 -> {
        return "Core_ActivityLifeCycleObserver notifyActivityStateChange() : "
    }
    22 -> {
        return "Core_GlobalActivityLifecycleObserver notifyActivityStateChange() : "
    }
    23 -> {
        val application = payload as Application
        application.applicationContext
        // Failures inside the try are caught and logged at level 1, so once the cast above
        // succeeds this kind returns Unit.
        try {
            Logger.print { "onAllInstanceDataRemovedFromMemory() : " }
            // Holding the registry lock makes the instance count check and the observer removal
            // one step for other code that takes the same lock.
            synchronized(LifecycleObserverRegistry.lock) {
                // With two or more instances the shared observer stays registered; with one or
                // none it is removed.
                if (InstanceRegistry.getAllInstances().size > 1) {
                    Logger.print {
                        "onAllInstanceDataRemovedFromMemory() : Other instances found, will not unregister observer."
                    }
                } else {
                    val observer = LifecycleObserverRegistry.observer
                    if (observer != null) {
                        Logger.print { "onAllInstanceDataRemovedFromMemory() : Unregistering observer." }
                        ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
                        // Clearing the field means a repeated call finds null and removes nothing.
                        LifecycleObserverRegistry.observer = null
                    }
                }
            }
        } catch (t: Throwable) {
            Logger.print(1, t) { "onAllInstanceDataRemovedFromMemory() : " }
        }
        return Unit
    }
    24 -> {
        return "Core_AndroidMainThreadHandler handle() : "
    }
    25 -> {
        val configSource = payload as ConfigSource
        return "Core__RemoteLogManager setupLogger() : " + configSource
    }
    26 -> {
        val trackingData = payload as TestInAppEventTrackingData
        return "InApp_10.1.0_TestInAppEventHelper trackTestInAppEvent(): " + trackingData
    }
    27 -> {
        val eventType = payload as SessionEventType
        return "InApp_10.1.0_TestInAppEventHelper trackSessionTerminationEvent(): Session Termination Reason " + eventType
    }
    else -> {
        // Every unlisted kind, negative values included, expects a JsonObject payload here.
        val map = payload as AttributeMap
        return "hasCampaignPathChanged() : CurrentCampaignPath: " + map
    }
        }
    }
}
