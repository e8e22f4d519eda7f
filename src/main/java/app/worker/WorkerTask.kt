/*
 * Runnable that performs one action for a CardsSyncState, picked by workerTask. Values 0, 1, 4 and
 * 5 clear click metadata in the store for the request's context and SDK instance. Values 2 and 3
 * call request.sync(), and 6 and 7 stop click-tracking retry sync. Value 8 and every other value
 * schedule click-track sync. The tracker calls use the application context.
 */
package app.worker

import app.tasks.CardsSyncState
import app.brilebex.BrileBexClickStore

internal class WorkerTask(
    private val request: CardsSyncState,
    // Selects which action run() performs
    private val workerTask: Int
) : Runnable {

    override fun run() {
        when (workerTask) {
            0 -> {
                BrileBexClickStore.getStore(request.context, request.sdkInstance).clearClickMeta()
            }

            1 -> {
                BrileBexClickStore.getStore(request.context, request.sdkInstance).clearClickMeta()
            }

            2 -> request.sync()

            3 -> request.sync()

            4 -> {
                BrileBexClickStore.getStore(request.context, request.sdkInstance).clearClickMeta()
            }

            5 -> {
                BrileBexClickStore.getStore(request.context, request.sdkInstance).clearClickMeta()
            }

            6 -> {
                campaigns.brilebex.BrileBexClickTracker.getInstance(request.sdkInstance)
                    .stopRetrySync(request.context.applicationContext)
            }

            7 -> {
                campaigns.brilebex.BrileBexClickTracker.getInstance(request.sdkInstance)
                    .stopRetrySync(request.context.applicationContext)
            }

            8 -> {
                campaigns.brilebex.BrileBexClickTracker.getInstance(request.sdkInstance)
                    .scheduleClickTrackSync(request.context.applicationContext)
            }

            else -> {
                campaigns.brilebex.BrileBexClickTracker.getInstance(request.sdkInstance)
                    .scheduleClickTrackSync(request.context.applicationContext)
            }
        }
    }


}
