/*
 * Maps each kind to a log text, with every text starting with TAG. Kinds without a case of their
 * own, such as 1 or 12 (the error log of addAttribute), fall to the plain trackUserAttribute
 * prefix.
 */
package core.attributes

/** Log texts of the attribute manager, selected by [kind]. */
class AttributeManagerLogMessage(private val manager: AttributeManager, private val kind: Int) : () -> Any? {

    /**
     * TAG is prepended to whichever text the kind selects.
     */
    override fun invoke(): Any = TAG + when (kind) {
        2 -> "setUniqueId() : "
        3 -> "setUniqueId() : Data tracking is not allowed, cannot track unique id."
        4 -> "setUniqueId() : Unique id value not of acceptable type, cannot track."
        5 -> "setAlias() : "
        6 -> "setUniqueId() : Unique id is the same as the one stored, not tracked again."
        7 -> "setUniqueId() : "
        8 -> "trackUserAttribute() : "
        9 -> "trackUserAttribute() : Attribute name is blank, cannot track."
        10 -> "trackUserAttribute() : Attribute already tracked with this value."
        11 -> "trackUserAttribute() : Data tracking is not allowed, cannot track attribute."
        13 -> "setAlias() : Alias value not of acceptable type, cannot track."
        else -> "trackUserAttribute() : "
    }

    private companion object {
        const val TAG = "Core_UserAttributeHandler "
    }
}
