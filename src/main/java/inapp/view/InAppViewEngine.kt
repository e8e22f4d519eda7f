package inapp.view

import android.content.Context
import android.view.View
import core.model.SdkInstance
import ui.style.CampaignPayload
import ui.style.ViewCreationMeta

/**
 * Base of the engines that build the view of one campaign for the screen described by
 * [viewCreationMeta].
 */
internal abstract class InAppViewEngine(
    val context: Context,
    val sdkInstance: SdkInstance,
    val payload: CampaignPayload,
    val viewCreationMeta: ViewCreationMeta
) {

    val statusBarHeight: Int
        get() = viewCreationMeta.statusBarHeight

    abstract fun createView(): View?
}
