package coremigration

import ad.database.EntityMapper
import android.content.Context
import app.storage.InteractionsDbAdapter
import core.model.SdkInstance

/**
 * The row mappers of a database migration: rows are read through the unencrypted instance's
 * mapper and written through the encrypted instance's one, so each field is decrypted with the
 * old settings and encrypted with the new.
 */
internal class DatabaseMigrationHandler(
    context: Context,
    unencryptedSdkInstance: SdkInstance,
    encryptedSdkInstance: SdkInstance,
    val unencryptedDbAdapter: InteractionsDbAdapter,
    val encryptedDbAdapter: InteractionsDbAdapter
) {

    val unencryptedMarshaller = EntityMapper(context, unencryptedSdkInstance, 0)

    val encryptedMarshaller = EntityMapper(context, encryptedSdkInstance, 0)
}
