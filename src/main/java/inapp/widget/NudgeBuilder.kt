package inapp.widget

import inapp.model.ViewDimension
import scaling.ScaleRule
import session.meta.ControlType
import ui.style.StyledCampaignPayload
import ui.style.ViewCreationMeta
import ui.style.WidgetBuilderMeta

/**
 * Base of the nudge builders: the meta of the campaign being built.
 */
abstract class NudgeBuilder(val builderMeta: WidgetBuilderMeta)

/** Style sizes are multiplied by this to get pixels. */
internal val WidgetBuilderMeta.dpFactor: Float get() = viewScaleFactor

internal val WidgetBuilderMeta.campaign: StyledCampaignPayload get() = payload

internal val WidgetBuilderMeta.displayMetrics: ViewCreationMeta get() = viewCreationMeta

internal val ViewCreationMeta.displayMetricDimension: ViewDimension get() = deviceDimensions

/** Accessibility text of a media control button. */
class ControlContent(val contentDescription: String?)

class NudgeTemplateStyle(val videoSize: ScaleRule)

/**
 * The payload parser reads no media controls yet: no control carries a description, and the
 * media takes the whole width when minimised.
 */
internal val StyledCampaignPayload.content: Map<ControlType, ControlContent> get() = emptyMap()

internal val StyledCampaignPayload.templateStyle: NudgeTemplateStyle get() = NudgeTemplateStyle(ScaleRule(100.0, -1.0))
