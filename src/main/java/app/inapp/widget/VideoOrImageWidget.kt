package app.inapp.widget

import android.widget.RelativeLayout
import app.style.BaseData
import ui.style.WidgetBuilderMeta

class VideoOrImageWidget(widgetBuilderMeta: WidgetBuilderMeta,
                         val primaryContainer: RelativeLayout, type: Int) : BaseData(widgetBuilderMeta) {

    /**
     * A type of 1 tags logs as video, and any other value as image.
     */
    val logTag = if (type == 1) {
        "InApp_10.1.0_VideoWidget"
    } else {
        "InApp_10.1.0_ImageWidget"
    }
}
