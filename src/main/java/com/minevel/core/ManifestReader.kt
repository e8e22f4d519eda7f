package com.minevel.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * Reads the SDK's settings from the application's meta-data.
 */
class ManifestReader @Throws(PackageManager.NameNotFoundException::class) constructor(context: Context) {
    private val metaData: Bundle? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData

    // Collection is on unless the app turns it off.
    fun isDataCollectionEnabledByDefault(): Boolean =
        metaData?.getBoolean(DATA_COLLECTION_ENABLED, true) ?: true

    /**
     * Base URL of the server, or null when the app sets none.
     */
    fun serverUrl(): String? = metaData?.getString(SERVER_URL)?.takeIf { it.isNotBlank() }

    companion object {
        const val DATA_COLLECTION_ENABLED = "com.minevel.aideal.DATA_COLLECTION_ENABLED"
        const val SERVER_URL = "com.minevel.aideal.SERVER_URL"
    }
}
