package com.moengage.inapp.internal

import android.content.Context
import app.inapp.ComponentRegistry
import app.inapp.support.SdkEventHandler
import app.sdk.core.ModuleInitializer
import app.status.AppStatusHandler
import core.model.Event
import core.model.ModuleInfo
import core.model.SdkInstance
import inappprovider.InAppHandler
import provider.NotifierProvider
import stats.StatsMergeUtils

/**
 * The in-app module's handler: the core looks it up by name, and its setup has one in-app state
 * observer per instance hear the instance's SDK events, the user's state and the app's foreground
 * and background.
 */
class InAppHandlerImpl : ModuleInitializer, InAppHandler {

    override fun getModuleInfo(): List<ModuleInfo> =
        listOf(
            ModuleInfo(name = "inapp", version = "10.1.0")
        )

    override fun setup(context: Context, sdkInstance: SdkInstance) {
        SdkEventHandler(context.applicationContext, sdkInstance).let {
            StatsMergeUtils.forInstance(sdkInstance).register(it)
            AppStatusHandler.getInstance(sdkInstance).addObserver(it)
            NotifierProvider.getNotifier(sdkInstance).addObserver(it)
        }
    }

    override fun onEventTracked(context: Context, sdkInstance: SdkInstance, event: Event) {
        ComponentRegistry.getTriggeredHandler(context.applicationContext, sdkInstance).onEventTracked(event)
    }
}
