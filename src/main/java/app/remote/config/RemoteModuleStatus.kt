/*
 * Holds per-module on/off flags together with a KmmModuleStatus, as one data class.
 */
package app.remote.config

import app.remoteconfig.KmmModuleStatus

data class RemoteModuleStatus(
    val isInAppEnabled: Boolean,
    val isGeofenceEnabled: Boolean,
    val isPelroTroEnabled: Boolean,
    val isRttEnabled: Boolean,
    val isCardsEnabled: Boolean,
    val kmmModuleStatus: KmmModuleStatus
)
