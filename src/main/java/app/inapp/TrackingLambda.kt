/*
 * Packs several callbacks into one function object chosen by an integer, so one class serves both
 * frequency-cap counting and recorder listener registration. The three untyped constructor values
 * are cast to their real types only when invoke runs.
 */
package app.inapp

import io.flutter.plugin.common.MethodChannel
import app.midavik.MidaVikSettings
import app.midavik.MidaVikUnit
import app.recorder.RecorderHolder
import app.recorder.model.RecorderModel
import app.functions.SwitchingFunction

// Types 0-5 count shown campaigns for a frequency cap unit; any other type
// registers the listener on the holder's recorder and completes the Flutter result.
class TrackingLambda(
    private val owner: Any?,
    private val counts: Any?,
    private val settings: Any?,
    private val type: Int
) : (Any?) -> Any? {

    /**
     * For types 0-5 the argument must be a MidaVikUnit; any other type expects a String. A
     * mismatch throws ClassCastException.
     */
    override fun invoke(period: Any?): Any? {
        // Types 0-5 differ only in which MidaVikSettings entry supplies the limit and which
        // SwitchingFunction code is passed to countShownInPeriod; in each, counts is the map of
        // shown campaigns.
        return when (type) {
            0 -> { // allCampaigns
                // Bare cast that only checks the argument type; it fails before any settings are
                // read.
                period as MidaVikUnit
                val alias = (settings as MidaVikSettings).allCampaigns
                // A null allCampaigns entry gives a null limit, which countShownInPeriod receives
                // as is.
                val limit = alias?.count
                val transform = SwitchingFunction(14)
                (owner as InAppCampaignEvaluator).countShownInPeriod(
                    counts as Map<*, *>, period, limit, transform
                )
            }
            1 -> { // anyTags
                period as MidaVikUnit
                // anyTags and allTags are read without a null check, unlike the other entries.
                val limit = (settings as MidaVikSettings).anyTags.count
                (owner as InAppCampaignEvaluator).countShownInPeriod(
                    counts as Map<*, *>, period, limit, SwitchingFunction(10)
                )
            }
            2 -> { // screenLoad
                period as MidaVikUnit
                val alias = (settings as MidaVikSettings).screenLoad
                val limit = alias?.count
                (owner as InAppCampaignEvaluator).countShownInPeriod(
                    counts as Map<*, *>, period, limit, SwitchingFunction(11)
                )
            }
            3 -> { // allTags
                period as MidaVikUnit
                val limit = (settings as MidaVikSettings).allTags.count
                (owner as InAppCampaignEvaluator).countShownInPeriod(
                    counts as Map<*, *>, period, limit, SwitchingFunction(12)
                )
            }
            4 -> { // sessionStart
                period as MidaVikUnit
                val alias = (settings as MidaVikSettings).sessionStart
                val limit = alias?.count
                (owner as InAppCampaignEvaluator).countShownInPeriod(
                    counts as Map<*, *>, period, limit, SwitchingFunction(15)
                )
            }
            5 -> { // customEvent
                period as MidaVikUnit
                val alias = (settings as MidaVikSettings).customEvent
                val limit = alias?.count
                (owner as InAppCampaignEvaluator).countShownInPeriod(
                    counts as Map<*, *>, period, limit, SwitchingFunction(13)
                )
            }
            else -> {
                // The string argument is only type-checked; its value is not used.
                period as String
                val listener = counts as RecorderModel
                // Throws NullPointerException when the holder has no recorder, before the Flutter
                // result is completed.
                val recorder = (owner as RecorderHolder).recorder!!
                recorder.setListener(listener)
                (settings as MethodChannel.Result).success(null)
                Unit
            }
        }
    }

}
