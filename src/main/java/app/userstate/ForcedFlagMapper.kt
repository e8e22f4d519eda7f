/*
 * Writes isForced into a CardBuilder under the key "isForced" and returns Unit. Both kind branches
 * do the same, and an argument that is not a CardBuilder throws.
 */
package app.userstate

import datamap.CardBuilder

class ForcedFlagMapper(val kind: Int, val isForced: Boolean) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        val builder = o as CardBuilder
        when (this.kind) {
            0 -> {
                builder.put(this.isForced, "isForced")
                return Unit
            }
            else -> {
                builder.put(this.isForced, "isForced")
                return Unit
            }
        }
    }
}
