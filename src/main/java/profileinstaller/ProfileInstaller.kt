/*
 * Puts several callback and factory roles on one class. It matches campaign attribute filters
 * against tracked event JSON, turns install result codes into log lines, looks up signature
 * instances and recycles bitmaps. It also builds a Controller from an ActionHandler's parts and
 * routes in-app clicks to CallbackDispatcher. The companion hands out a shared instance made with
 * the no-argument constructor, which skips the option setup done by the ParamsBuilder constructor.
 */
package profileinstaller

import app.callbacks.ProfileCallback
import app.camera.TargetOptions
import app.filter.FilterMatcher
import app.functions.PlatformFactory
import app.inbox.InAppController
import app.model.AccountMeta
import app.provider.Supplier
import app.scheduling.Scheduler
import app.settings.AppSettings
import app.actions.ActionHandler
import camera.impl.ParamsBuilder
import camera.usecase.ViewModelHolder
import condition.model.AttributeFilter
import condition.model.ConditionOperator
import controller.Controller
import controller.Store
import controller.StoreRepository
import callbacks.CallbackDispatcher
import inapp.InAppData
import ui.action.RenderConfig
import inapp.events.InAppEvent
import inapp.model.InAppEventType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonPrimitive
import logging.Logger2
import tasks.TaskRunner
import util.ResultLogger
import android.graphics.Bitmap
import android.util.Log
import java.io.Serializable
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ProfileInstaller : FilterMatcher, Scheduler, ProfileCallback, ResultLogger, AppSettings, Supplier {

    // Validates the configured target class and fills in the target class and a unique target name.
    constructor(arg: ParamsBuilder) {
        // A missing target class is accepted, but any class other than ViewModelHolder is rejected
        // before the builder is changed.
        val clazz1 = arg.getOption(TargetOptions.TARGET_CLASS, null) as Class<*>?
        if (clazz1 != null && clazz1 != ViewModelHolder::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for $this: $clazz1")
        }
        // Written unconditionally, so an unset class also ends up as ViewModelHolder.
        arg.putOption(TargetOptions.TARGET_CLASS, ViewModelHolder::class.java)
        // A name already present is kept; otherwise the name is the holder's canonical name, a
        // dash and a random UUID, so each builder gets a distinct name.
        if (arg.getOption(TargetOptions.TARGET_NAME, null) == null) {
            arg.putOption(TargetOptions.TARGET_NAME, ViewModelHolder::class.java.canonicalName + "-" + UUID.randomUUID())
        }
    }

    constructor()

    override fun onFlagsChanged(flags: Int, enabled: Int, requested: Int, source: Boolean) {
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String, provider: Provider?): Any {
        // Without a provider the lookup goes through the installed providers; either path throws
        // NoSuchAlgorithmException when the algorithm is unavailable.
        return if (provider == null) java.security.Signature.getInstance(algorithm) else Signature.getInstance(algorithm, provider)
    }

    override fun matches(campaignAttributeFilter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        TaskRunner.log { "Matching campaign filter with tracked event attributes: $trackedEventAttributes" }
        val value = campaignAttributeFilter.value
        val compareOperation = campaignAttributeFilter.operator
        // Outcomes: a null value passes only with EXISTS; EXISTS with a value passes without
        // reading the attributes; EQUAL_TO passes when both primitives are equal, e.g. value "a"
        // against attribute "a"; any other operator fails.
        if (value == null) {
            TaskRunner.log { "Null value in campaign attribute filter" }
            if (compareOperation != ConditionOperator.EXISTS) {
                return false
            }
        } else {
            when (compareOperation) {
                ConditionOperator.EQUAL_TO -> {
                    // jsonPrimitive throws IllegalArgumentException when either element is an
                    // object or array, so such input throws here rather than returning false.
                    return if (trackedEventAttributes.jsonPrimitive != value.jsonPrimitive) {
                        false
                    } else {
                        true
                    }
                }

                ConditionOperator.EXISTS -> {}
                else -> {
                    TaskRunner.log { "Unsupported operator: $compareOperation" }
                    return false
                }
            }
        }
        return true
    }

    override fun recycleBitmap(any: Any) {
        (any as Bitmap).recycle()
    }

    override fun onProgress(current: Int, total: Int, out: Int, mode: Int) {
    }

    override fun onResultReceived(resultCode: Int, code: Serializable?) {
        // Codes outside the listed ones map to an empty message.
        val message: String = when (resultCode) {
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 are logged as errors, with code passed as the throwable; all other
        // codes go to debug and code is ignored.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            android.util.Log.d("ProfileInstaller", message)
        } else {
            android.util.Log.e("ProfileInstaller", message, code as Throwable?)
        }
    }

    fun buildController(handler: ActionHandler): Controller {
        // Each handler field is cast to a concrete type, so a handler holding other
        // implementations fails here with ClassCastException.
        val store = handler.store as Store
        val task = handler.eventTask as EventTask
        val repository = StoreRepository(store, task)
        // A new single-thread executor is made on every call and handed to the Controller.
        val service: ExecutorService = Executors.newSingleThreadExecutor()
        val inAppController = InAppController(7)
        return Controller(repository, handler.platformFactory as PlatformFactory, inAppController, handler.installer as ProfileInstaller, task, service)
    }

    /**
     * Always supplies false.
     */
    override fun get(): Any {
        return false
    }

    override fun onProfileCompressed() {
        android.util.Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    fun handleClick(clickData: InAppData): Boolean {
        val actionType = (clickData.renderConfig as RenderConfig).type
        val accountMeta = clickData.accountMeta as AccountMeta
        // Dispatches on the ordinal of the action type.
        return when (actionType.ordinal) {
            // Ordinal 7 raises a custom-action event and ordinal 2 a navigation event, each
            // carrying the whole click data; true means an event was dispatched.
            7 -> {
                CallbackDispatcher.dispatchEvent(accountMeta, InAppEvent(InAppEventType.INAPP_CUSTOM_ACTION, clickData))
                true
            }

            2 -> {
                CallbackDispatcher.dispatchEvent(accountMeta, InAppEvent(InAppEventType.INAPP_NAVIGATION, clickData))
                true
            }

            else -> {
                // Other action types are only logged, and false reports the click as unhandled.
                Logger2.log(Logger2.lazyInstance.value, 0, null, null, { "Action type not supported for in-app" }, 7)
                false
            }
        }
    }

    /**
     * sInstance is a public mutable field, so instance() returns whatever was assigned there and
     * creates and stores a new object only while it is null.
     */
    companion object InstanceHolder {
        @JvmField
        var sInstance: ProfileInstaller? = null

        @JvmField
        var sSecondaryInstance: ProfileInstaller? = null

        /** The one instance, made on first use. */
        @JvmStatic
        fun instance(): ProfileInstaller = sInstance ?: ProfileInstaller().also { sInstance = it }
    }
}
