package app.logging

import app.functions.ContextUtils
import app.runner.TaskRunner
import coreplugin.CorePlugin
import logging.Logger2
import org.json.JSONObject
import pushevents.PermissionEvent

/** The core plugin's event emitter: hands SDK events on to Dart on the core channel (TaskRunner kind 11, on the main thread). */
class EventEmitter(private val plugin: CorePlugin) {

    /** Dart hears the permission's answer as [METHOD_PERMISSION_RESULT], {"isGranted":...}. */
    fun emitPermissionEvent(event: PermissionEvent) {
        Logger2.print(message = LazySwitchSupplier(2, this, event))
        val payload = JSONObject().put("isGranted", event.isGranted)
        ContextUtils.postOnMainThread(TaskRunner(METHOD_PERMISSION_RESULT, payload.toString(), 11, plugin))
    }

    companion object {
        const val METHOD_PERMISSION_RESULT = "permissionResult"
    }
}
