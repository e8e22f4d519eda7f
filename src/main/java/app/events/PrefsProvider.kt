package app.events

import android.content.Context
import app.storage.model.EncryptionState
import encryptedstorage.SecurePreferences
import keys.KeyUtils
import storage.PrefsEditorFactory

/**
 * The SDK-wide preferences, where CampaignDao.saveEncryptionState keeps each app id's storage
 * encryption state and preference state.
 */
object PrefsProvider {

    val encryptionStateProvider: Lazy<EncryptionStateProvider> = lazy { EncryptionStateProvider() }

    fun getSharedPreferences(context: Context): SecurePreferences = PrefsEditorFactory.provideSecurePrefs(context)

    class EncryptionStateProvider {

        /** The saved state, stored by ordinal; NON_ENCRYPTED when none is saved. */
        fun getEncryptionState(context: Context, appId: String): EncryptionState {
            val ordinal = getSharedPreferences(context)
                .getInt(KeyUtils.getKey("is_storage_encryption_enabled", appId), EncryptionState.NON_ENCRYPTED.ordinal)
            return EncryptionState.entries[ordinal]
        }
    }
}
