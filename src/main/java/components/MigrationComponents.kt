package components

import ad.database.EntityMapper
import android.content.Context
import app.inbox2.CampaignDao
import app.storage.InteractionsDbAdapter
import core.model.SdkInstance

/**
 * What the copy of one module's table needs when storage encryption changes, chosen by kind. Rows
 * are read through the unencrypted instance and written into the encrypted adapter.
 * 22, the MESSAGES table: first the reading CampaignDao, second the context, third the adapter
 * written to. 15 and any other kind, the TRIGGERED_CAMPAIGN_PATHS table: first the writing
 * mapper, second the adapter written to, third the reading mapper.
 */
class MigrationComponents(
    context: Context,
    unencryptedSdkInstance: SdkInstance,
    encryptedSdkInstance: SdkInstance,
    unencryptedDbAdapter: InteractionsDbAdapter,
    encryptedDbAdapter: InteractionsDbAdapter,
    kind: Int
) {

    val first: Any

    val second: Any

    val third: Any

    init {
        when (kind) {
            22 -> {
                first = CampaignDao(context, unencryptedSdkInstance, 0)
                second = context
                third = encryptedDbAdapter
            }
            else -> {
                first = EntityMapper(context, encryptedSdkInstance, 0)
                second = encryptedDbAdapter
                third = EntityMapper(context, unencryptedSdkInstance, 0)
            }
        }
    }
}
