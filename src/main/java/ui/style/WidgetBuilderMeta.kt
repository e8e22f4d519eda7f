package ui.style

import android.content.Context
import core.model.SdkInstance

/**
 * What every widget builder of one campaign needs: the context and instance, the campaign, the
 * screen it is laid out on and the factor that turns style sizes into pixels.
 */
class WidgetBuilderMeta(
    val context: Context,
    val sdkInstance: SdkInstance,
    val payload: StyledCampaignPayload,
    val viewCreationMeta: ViewCreationMeta,
    val viewScaleFactor: Float
)
