/*
 * Turns WorkManager's RescheduleReceiver component on or off for this app.
 */
package app.tasks2

import android.content.Context

class ReceiverStateUpdater(private val context: Context) {

    suspend fun update(enabled: Boolean) {
        androidx.work.impl.utils.PackageManagerHelper.setComponentEnabled(
            context,
            androidx.work.impl.background.systemalarm.RescheduleReceiver::class.java,
            enabled
        )
    }
}
