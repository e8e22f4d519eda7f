/*
 * Pairs a string with a kind: describe reports it as expected text, and kind 0 prints as a
 * container style.
 */
package app.style

import parsing.Describable

internal class StyleValue(val value: String,  val kind : Int) : Describable {

    override fun describe() = "expected '$value'"

    override fun toString(): String {
        when (kind){
            0 -> return "ContainerStyle(backgroundColor='$value')"

           else -> return super.toString()

        }
    }
}
