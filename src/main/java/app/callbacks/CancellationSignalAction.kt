/*
 * Registers the given cancel action on the cancellation signal by passing both straight to
 * CancellationBridge.registerCallback, returning nothing.
 */
package app.callbacks

import android.os.CancellationSignal
import app.util2.CancellationBridge
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

object CancellationSignalAction : Function2<CancellationSignal, Function0<Unit>, Unit> {
    override fun invoke(signal: CancellationSignal, onCancel: Function0<Unit>) {
        CancellationBridge.registerCallback(signal, onCancel)
    }
}
