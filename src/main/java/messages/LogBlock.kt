package messages

private const val TAG = "MoEPluginBase_6.0.0_PayloadParser"

/**
 * Log texts of the track-event parsing, picked by [kind]; the text is built only when invoked.
 */
class LogBlock(private val owner: Any, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> "$TAG parseTrackEvent() : No date time attributes"
        1 -> "$TAG parseTrackEvent() : Could not parse date time attributes"
        2 -> "$TAG parseTrackEvent() : No general attributes"
        3 -> "$TAG parseTrackEvent() : Could not parse general attributes"
        4 -> "$TAG parseTrackEvent() : No location attributes"
        else -> "$TAG parseTrackEvent() : Could not parse location attributes"
    }
}
