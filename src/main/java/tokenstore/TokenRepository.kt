package tokenstore

import android.content.Context
import app.sdk.core.StorageHelper
import core.model.SdkInstance
import encryptedstorage.SecurePreferences
import storage.PrefsEditorFactory

/**
 * The OEM push token of one SDK instance, kept in the instance preferences.
 */
class TokenRepository(private val context: Context, val sdkInstance: SdkInstance) {

    /** The token saved last, or null before the first one. */
    val oemToken: String?
        get() = preferences().getString(OEM_TOKEN, null)

    fun saveToken(token: String) {
        preferences().putString(OEM_TOKEN, token)
    }

    /** The device counts as not registered until it is added again with the new token. */
    fun markTokenChanged() {
        StorageHelper.getRepository(context, sdkInstance).setRegistrationEnabled(false)
    }

    // Looked up on each use: the instance's store is replaced when storage encryption changes.
    private fun preferences(): SecurePreferences = PrefsEditorFactory.getPreferenceStore(context, sdkInstance)

    private companion object {
        const val OEM_TOKEN = "oem_push_token"
    }
}
