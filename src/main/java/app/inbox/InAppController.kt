/*
 * Combines several unrelated roles in one class: a Media3 subtitle-parser factory that maps a
 * format's sample MIME type to a parser and a cue replacement value, a KeyAgreement source, static
 * helpers for MD5 hashing, event-name validation and click-meta row conversion, and inbox
 * operations for an SDK instance chosen by appId. Each inbox call first looks the instance up in
 * InstanceRegistry and does nothing, or returns null, when none exists. Deletion and click
 * tracking are handed to the instance's task handler as InboxMessageTask jobs, while message and
 * unseen-count reads run on the calling thread against the local repository. Failures are logged
 * and turned into empty results.
 */
package app.inbox

import P1.G_2
import android.content.ContentValues
import android.content.Context
import androidx.media3.common.Format
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.text.dvb.DvbParser
import androidx.media3.extractor.text.ssa.SsaParser
import androidx.media3.extractor.text.subrip.SubripParser
import androidx.media3.extractor.text.ttml.TtmlParser
import androidx.media3.extractor.text.tx3g.Tx3gParser
import app.core.Scheduler
import app.functions.ContextUtils
import app.model.AccountMeta
import app.sdk.core.InstanceRegistry
import cards.model.CountData
import com.facebook.FacebookException
import com.google.crypto.tink.subtle.EngineWrapper
import inbox.InboxLogSupplier
import inbox.InboxRepositoryProvider
import inbox.data.InboxData
import inbox.model.CampaignMessage
import l2.h_2
import logging.Logger2
import soldator.BrileBexClickMetaEntity
import userdeletion.CoreLogMessages
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Locale
import javax.crypto.KeyAgreement

/**
 * variant only changes toString; it has no effect on parsing, hashing or inbox calls.
 */
class InAppController(val variant: Int) : SubtitleParser.Factory, EngineWrapper<KeyAgreement>, h_2 {

    /**
     * owner is not kept; instances built this way get variant 8 and the default toString.
     */
    constructor(owner: G_2) : this(8)

    companion object {

        @JvmField
        var instance: InAppController? = null

        /**
         * Returns the hex MD5 of [toHash], "0" if MD5 is unavailable and "1" on an encoding error.
         */
        @JvmStatic
        fun md5Checksum(toHash: String): String {
            return try {
                val digest = MessageDigest.getInstance("MD5")
                val bytes = toHash.toByteArray(Charset.forName("UTF-8"))
                // The whole UTF-8 byte array is fed to the digest, so equal strings always give
                // equal digests.
                digest.update(bytes, 0, bytes.size)
                S4.e_2.a(digest.digest())
            } catch (e: NoSuchAlgorithmException) {
                "0"
            } catch (e: UnsupportedEncodingException) {
                "1"
            }
        }

        /**
         * Throws if [identifier] is empty, longer than 40 characters or not a valid event name.
         * Identifiers that passed once are remembered.
         */
        @JvmStatic
        fun validateIdentifier(identifier: String?) {
            // Null, empty or longer-than-40 identifiers skip to the throw below, while exactly 40
            // characters passes this check. For example, a 41-character name throws before the
            // regex runs.
            if (identifier != null && identifier.isNotEmpty() && identifier.length <= 40) {
                val validated = K4.e_2.f
                // The lookup and the later add each lock the same shared collection separately, so
                // the regex match runs without holding the lock.
                val alreadyValidated = synchronized(validated) {
                    validated.contains(identifier)
                }
                if (!alreadyValidated) {
                    // The first character must be a letter, digit or underscore, and later ones
                    // may also be spaces or hyphens. For example, "add_to cart-2" passes, while "
                    // add" and "-add" throw.
                    if (!Regex("^[0-9a-zA-Z_]+[0-9a-zA-Z _-]*$").matches(identifier)) {
                        throw FacebookException(
                            String.format(
                                "Skipping event named '%s' due to illegal name - must be under 40 chars and alphanumeric, _, - or space, and not start with a space or hyphen.",
                                identifier
                            )
                        )
                    }
                    synchronized(validated) {
                        // Once a name passes, later calls with that name skip the regex.
                        validated.add(identifier)
                    }
                }
                return
            }
            // A null identifier is shown as "<None Provided>" in the message.
            val name = identifier ?: "<None Provided>"
            throw FacebookException(
                String.format(Locale.ROOT, "Identifier '%s' must be less than %d characters", name, 40)
            )
        }

        @JvmStatic
        fun clickMetaToContentValues(clickMeta: BrileBexClickMetaEntity): ContentValues {
            val values = ContentValues()
            // Keys name the columns; each value is copied from the entity as it is.
            values.put("campaign_info", clickMeta.campaignInfo)
            values.put("event_timestamp", clickMeta.clickTimestamp)
            values.put("debug_meta", clickMeta.debugMeta)
            values.put("meta", clickMeta.meta)
            return values
        }
    }

    override fun a(value: Long): Long {
        return value
    }

    override fun getInstance(algorithm: String?, provider: Provider?): KeyAgreement {
        // A null provider falls back to the platform's default provider lookup for the algorithm.
        if (provider == null) {
            return KeyAgreement.getInstance(algorithm)
        }
        return KeyAgreement.getInstance(algorithm, provider)
    }

    override fun getCueReplacementBehavior(format: Format): Int {
        val mimeType = format.sampleMimeType
        // Only the nine MIME types also accepted by supportsFormat and create get a value. WebVTT,
        // SSA, SubRip and TTML yield 1, while DVB, PGS, MP4 WebVTT, TX3G and VobSub yield 2; a
        // null or any other type throws.
        if (mimeType != null) {
            when (mimeType) {
                "application/dvbsubs", "application/pgs", "application/x-mp4-vtt" -> return 2
                "text/vtt" -> return 1
                "application/x-quicktime-tx3g" -> return 2
                "text/x-ssa" -> return 1
                "application/vobsub" -> return 2
                "application/x-subrip", "application/ttml+xml" -> return 1
            }
        }
        throw IllegalArgumentException("Unsupported MIME type: $mimeType")
    }

    override fun supportsFormat(format: Format): Boolean {
        val mimeType = format.sampleMimeType
        // This must accept exactly the types handled by create and getCueReplacementBehavior,
        // which throw for anything else; a null MIME type returns false here instead of throwing.
        return mimeType == "text/x-ssa" || mimeType == "text/vtt"
                || mimeType == "application/x-mp4-vtt" || mimeType == "application/x-subrip"
                || mimeType == "application/x-quicktime-tx3g" || mimeType == "application/pgs"
                || mimeType == "application/vobsub" || mimeType == "application/dvbsubs"
                || mimeType == "application/ttml+xml"
    }

    override fun create(format: Format): SubtitleParser {
        val mimeType = format.sampleMimeType
        if (mimeType != null) {
            // Initialization data goes only to the DVB, TX3G, SSA and VobSub parsers; the SubRip
            // and TTML parsers are built without it.
            val initializationData = format.initializationData
            when (mimeType) {
                "application/dvbsubs" -> return DvbParser(initializationData)
                "application/pgs" -> return N3.n_2(5)
                "application/x-mp4-vtt" -> return B.h_2(11)
                "text/vtt" -> return N3.l_2(11)
                "application/x-quicktime-tx3g" -> return Tx3gParser(initializationData)
                "text/x-ssa" -> return SsaParser(initializationData)
                "application/vobsub" -> return N3.n_2(initializationData)
                "application/x-subrip" -> return SubripParser()
                "application/ttml+xml" -> return TtmlParser()
            }
        }
        throw IllegalArgumentException("Unsupported MIME type: $mimeType")
    }

    /**
     * Deletes the input [CampaignMessage] asynchronously.
     *
     * @param context The [Context] of the Application.
     * @param inboxMessage The [CampaignMessage] message object to delete.
     * @param appId The appId of the MoEngage Dashboard
     *
     */
    fun deleteMessage(context: Context, inboxMessage: CampaignMessage, appId: String) {
        // With no instance registered for appId, the call returns without logging.
        val instance = InstanceRegistry.getInstance(appId) ?: return

        try {
            // Only messages whose id is not -1 are queued; for id -1 nothing happens and nothing
            // is logged.
            if (inboxMessage.id != -1L) {
                // Type 1 sends the task down its delete branch, which runs later on the task
                // handler.
                instance.taskHandler.executeRunnable(InboxMessageTask(context, instance, inboxMessage, 1))
                return
            }
        } catch (e: Throwable) {
            // This catches failures while queueing only; errors inside the task are logged by the
            // task itself.
            Logger2.log(instance.logger, 1, e, null, InboxHelperLogSupplier(1, this), 4)
        }

    }

    /**
     * Fetch the inbox messages for the instance with the given [appId].
     *
     * @param context The [Context] of the Application.
     * @param appId The appId of the MoEngage Dashboard
     *
     * @return [InboxData]  which encapsulates [AccountMeta] and
     * list of [CampaignMessage], or null if there is no instance for [appId].
     */
    fun getMessages(context: Context, appId: String): InboxData? {
        val instance = InstanceRegistry.getInstance(appId)
        if (instance != null) {
            // messages are fetched without a tag filter
            val tag = ""
            return try {
                Logger2.log(instance.logger, 0, null, null, CoreLogMessages(26), 7)
                // Because tag is empty, this branch is the one taken, and it returns every locally
                // stored message.
                if (tag.isBlank()) {
                    InboxData(
                        ContextUtils.getAccountMeta(instance),
                        InboxRepositoryProvider.getRepository(context, instance).localRepository.fetchAllMessages()
                    )
                } else {
                    InboxData(
                        ContextUtils.getAccountMeta(instance),
                        InboxRepositoryProvider.getRepository(context, instance).loadMessages()
                    )
                }
            } catch (e: Throwable) {
                // On failure the caller gets the account meta with an empty list, so null is
                // returned only when the instance is missing.
                Logger2.log(instance.logger, 1, e, null, CoreLogMessages(27), 4)
                val accountMeta: AccountMeta = ContextUtils.getAccountMeta(instance)
                val messageList: List<CampaignMessage> = emptyList()
                InboxData(accountMeta, messageList)
            }
        }
        // No instance exists to supply a logger, so the static print path is used.
        Logger2.print(1, message = InboxInstanceMessageSupplier(this, appId, 0))
        return null
    }

    /**
     * Returns the number of unseen messages for the instance with the given [appId].
     *
     * @param context The [Context] of the Application.
     * @param appId The appId of the MoEngage Dashboard
     * @return The number of unseen messages, or null if there is no instance for [appId].
     */
    fun getUnseenCount(context: Context, appId: String): CountData? {
        val instance = InstanceRegistry.getInstance(appId)
        if (instance != null) {
            return try {
                val accountMeta: AccountMeta = ContextUtils.getAccountMeta(instance)
                // A new Scheduler is made on each call and is used only by the log supplier.
                val scheduler = Scheduler()
                Logger2.log(instance.logger, 0, null, null, InboxLogSupplier(scheduler, 1), 7)
                val unseenMessagesCount: Long = InboxRepositoryProvider.getRepository(
                    context,
                    instance
                ).localRepository.getUnseenMessageCount()
                CountData(accountMeta, unseenMessagesCount, 2)
            } catch (e: Throwable) {
                Logger2.log(instance.logger, 1, e, null, InboxHelperLogSupplier(2, this), 4)
                val accountMeta: AccountMeta = ContextUtils.getAccountMeta(instance)
                // Errors read as a count of 0 rather than null.
                CountData(accountMeta, 0L, 2)
            }
        }
        Logger2.print(1, message = InboxInstanceMessageSupplier(this, appId, 1))
        return null
    }

    /**
     * Update the status of the input [CampaignMessage] as clicked.
     *
     * @param context The [Context] of the Application.
     * @param inboxMessage The [CampaignMessage] message object to update.
     * @param appId The appId of the MoEngage Dashboard
     *
     */
    fun trackClick(context: Context, inboxMessage: CampaignMessage, appId: String) {
        val instance = InstanceRegistry.getInstance(appId) ?: return

        try {
            // Type 0 sends the task down its click branch. Unlike deleteMessage there is no id
            // check here; instead the task returns early for id -1 after logging.
            instance.taskHandler.executeRunnable(InboxMessageTask(context, instance, inboxMessage, 0))
        } catch (e: Throwable) {
            Logger2.log(instance.logger, 1, e, null, InboxHelperLogSupplier(0, this), 4)
        }

    }

    override fun toString(): String {
        return when (variant) {
            // Only variant 13 names itself "EmptyAction"; every other variant uses the inherited
            // toString.
            13 -> "EmptyAction"
            else -> super.toString()
        }
    }

}
