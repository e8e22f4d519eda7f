package inapp.component

import inapp.style.InAppStyle

/**
 * What a widget shows and how: its content, for example the text of a text widget, and its style.
 */
open class InAppComponent(val content: Any?, val style: InAppStyle) {

    override fun toString(): String {
        return "InAppComponent(content=$content, style=$style)"
    }
}
