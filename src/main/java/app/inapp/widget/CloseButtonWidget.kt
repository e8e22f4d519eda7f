/*
 * Carries the widget builder meta through BaseData, plus a fixed log tag.
 */
package app.inapp.widget

import app.style.BaseData
import ui.style.WidgetBuilderMeta

class CloseButtonWidget(widgetBuilderMeta: WidgetBuilderMeta) : BaseData(widgetBuilderMeta) {

    val logTag = "InApp_10.1.0_CloseButtonWidget"
}
