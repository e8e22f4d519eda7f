package app.util2

import kotlin.jvm.internal.Ref

// Passes the reference's current element to the function.
class ElementInvoker(
    val function: (Any?) -> Unit,
    val ref: Ref.ObjectRef<Any?>
) : () -> Unit {
    override fun invoke() {
        // Reads the element when invoked, so later reassignments are seen.
        function(ref.element)
    }
}
