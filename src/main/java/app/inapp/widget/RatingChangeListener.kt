/*
 * Reacts to a rating change on a custom rating bar. It finds the widget's first ActionItem and
 * looks up the icon for the new rating. It writes that icon's description into the action content
 * and its accessibility text onto the bar. It then applies the rating action through the current
 * activity. A missing action, icon or activity stops the handling with a log line, and any
 * throwable is caught and logged.
 */
package app.inapp.widget

import android.widget.RatingBar
import app.inapp.InAppStateManager
import app.inapp.ActionHandler as WhereClause
import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar
import inapp.actions.ActionItem
import inapp.component.CustomRatingComponent
import inapp.view.InAppViewUtils
import ui.style.Widget
import ui.style.WidgetBuilderMeta

class RatingChangeListener(
    val owner: RatingWidget,
    val widget: Widget,
    val ratingBar: MoECustomRatingBar
) : RatingBar.OnRatingBarChangeListener {

    override fun onRatingChanged(bar: RatingBar?, rating: Float, fromUser: Boolean) {
        try {
            (owner.data as WidgetBuilderMeta).sdkInstance.logger.log {
                "${owner.logTag} onRatingChanged(): rating=$rating"
            }

            val ratingAction = widget.widgetActions?.firstOrNull { it is ActionItem } as ActionItem?

            val metaData = owner.data as WidgetBuilderMeta
            val sdkInstance = metaData.sdkInstance
            if (ratingAction == null) {
                sdkInstance.logger.log {
                    "${owner.logTag} onRatingChanged(): cannot perform action, widget action is null"
                }
                return
            }

            // The fractional part is dropped, so 3.9 looks up entry 3. A null entry ends the
            // handling.
            val icon = (widget.component as CustomRatingComponent).icons[rating.toInt()]
            if (icon == null) {
                sdkInstance.logger.log(1) {
                    "${owner.logTag} onRatingChanged(): No rating component found for rating=$rating"
                }
                return
            }

            // Content is set before the activity check, so it changes even when the action cannot
            // run afterwards.
            InAppViewUtils.setActionContent(icon.description, ratingAction.actions)
            ratingBar.contentDescription = icon.accessibilityText

            val activity = InAppStateManager.getCurrentActivity()
            if (activity == null) {
                sdkInstance.logger.log {
                    "${owner.logTag} onRatingChanged(): cannot perform action, activity is null."
                }
                return
            }
            WhereClause(activity, sdkInstance).applyRatingAction(owner.inAppView, ratingAction,
                metaData.payload)
        } catch (e: Throwable) {
            (owner.data as WidgetBuilderMeta).sdkInstance.logger.log(1, e) {
                "${owner.logTag} onRatingChanged(): exception while handling rating change"
            }
        }
    }
}
