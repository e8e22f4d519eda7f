/*
 * Saves link-click records to the ULINK_DATA_POINTS table, reads them back oldest first, and posts
 * a click to the click-tracking endpoint. On write, BrileBexClickStore turns the optional debug
 * data and the metadata into JSON strings. On read it decodes them again, so a record round-trips
 * through storeClickMeta and getClickMetas. sendClickTracking combines a click with user and
 * device ids and the app version into a payload and returns an ApiResponse, turning any failure to
 * send into an ErrorResponse. Stores are obtained per instance id through the companion holder,
 * and storing or sending throws SdkDisabledException while the SDK is disabled.
 */
package app.brilebex

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import core.AppContext
import db.schema.TableColumns
import db.query.QueryParams
import app.wrapper.WhereClause
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import networkexception.NetworkRequestException
import org.json.JSONException
import api.response.ApiResponse
import api.response.ErrorResponse
import api.response.RequestMethod as RequestType
import restclient.RestClient
import restutils.RestUtils
import core.model.SdkInstance
import exceptions.SdkDisabledException
import app.tasks2.SdkUtils
import app.functions.ContextUtils
import app.media.ThreadSafeHolder
import app.logging.JsonUtils.instance as jsonFormattedSdk
import trackrequest.ClickTrackRequest
import brilebex.BrileBexClickDebugMetaData
import brilebex.BrileBexClickMeta
import brilebex.BrileBexClickTrackData
import brilebex.BrileBexClickTrackMetaData
import brilebex.UniversalClickTrackPayload
import soldator.BrileBexClickMetaEntity
import universallinklocal.BrileBexLocalRepository
import universallinkremote.BrileBexApiManager
import universallinkremote.BrileBexRemoteRepository
import useridentity.UserIdentityStore

/**
 * Uses requestHandler only to reach its apiManager and logger, and uses localRepository for its
 * database adapter and context. Its own sdkInstance supplies the enabled check, the app id and the
 * project id.
 */
internal class BrileBexClickStore internal constructor(
    private val requestHandler: BrileBexRemoteRepository,
    val localRepository: BrileBexLocalRepository,
    val sdkInstance: SdkInstance,
) {
    /**
     * The enabled check runs before any encoding or database work, so nothing is written while
     * disabled. Insert errors, by contrast, are only logged, so a caller cannot tell a failed
     * insert from a successful one.
     */
    @Throws(SdkDisabledException::class)
    fun storeClickMeta(brileBexClickMeta: BrileBexClickMeta) {
        sdkInstance.logger.log {
            "${"app_T_W_storeClickMeta"} brileBexClickMeta:" +
                    "$brileBexClickMeta"
        }
        if (!SdkUtils.isSdkEnabled(sdkInstance)) {
            throw SdkDisabledException("Account/SDK disabled.")
        }
        // A null debugMeta is stored as an empty string. getClickMetas turns a blank debug_meta
        // back into null, so the absence survives the round trip.
        val clickMeta = BrileBexClickMetaEntity(
            id = brileBexClickMeta.id,
            clickTimestamp = brileBexClickMeta.clickTimestamp,
            campaignInfo = brileBexClickMeta.campaignInfo,
            debugMeta = brileBexClickMeta.debugMeta
                ?.let { jsonFormattedSdk.encodeToString(it) }
                .orEmpty(),
            meta = jsonFormattedSdk.encodeToString(brileBexClickMeta.metaData)
        )
        val repositorySdkInstance = localRepository.sdkInstance
        try {
            repositorySdkInstance.logger.log { "${"app_T_W_storeClickMeta"} clickMeta: $clickMeta" }
            val dbAdapter = localRepository.dataAccessor.dbAdapter
            // The entity id is not put into the values, so only these four columns are set by the
            // insert.
            val values = ContentValues()
            values.put("campaign_info", clickMeta.campaignInfo)
            values.put("event_timestamp", clickMeta.clickTimestamp)
            values.put("debug_meta", clickMeta.debugMeta)
            values.put("meta", clickMeta.meta)
            dbAdapter.insert("ULINK_DATA_POINTS", values)
        } catch (t: Throwable) {
            repositorySdkInstance.logger.log(1, t) { "${"app_T_W_storeClickMeta"} failed" }
        }
    }

    /**
     * Passing a null where clause deletes every row of the table. Any failure is logged and not
     * rethrown.
     */
    fun clearClickMeta() {
        val repositorySdkInstance = localRepository.sdkInstance
        try {
            repositorySdkInstance.logger.log { "${"app_T_W_clearData"} clearing data" }
            try {
                repositorySdkInstance.logger.log { "${"app_T_W_clearClickMeta"} clearing click metas" }
                val dbAdapter = localRepository.dataAccessor.dbAdapter
                dbAdapter.dbHandler.delete("ULINK_DATA_POINTS", null)
            } catch (t: Throwable) {
                repositorySdkInstance.logger.log(1, t) { "${"app_T_W_clearClickMeta"} failed" }
            }
        } catch (t: Throwable) {
            repositorySdkInstance.logger.log(1, t) { "${"app_T_W_clearData"} failed" }
        }
    }

    /**
     * Returns the adapter's delete result, or -1 if the delete throws. The id is bound as a string
     * argument, so id 7 yields the clause "_id = ?" with the argument "7".
     */
    fun deleteClickMeta(id: Int): Int {
        val repositorySdkInstance = localRepository.sdkInstance
        return try {
            repositorySdkInstance.logger.log { "${"app_T_W_deleteClickMeta"} id: $id" }
            localRepository.dataAccessor.dbAdapter.delete(
                "ULINK_DATA_POINTS",
                WhereClause("_id = ?", arrayOf(id.toString()))
            )
        } catch (t: Throwable) {
            repositorySdkInstance.logger.log(1, t) { "${"app_T_W_deleteClickMeta"} failed" }
            -1
        }
    }

    /**
     * Returns at most 100 rows, ordered by event_timestamp from oldest to newest. Any query
     * failure yields an empty list rather than an exception.
     */
    fun getClickMetas(): ArrayList<BrileBexClickMeta> {
        sdkInstance.logger.log { "${"app_T_W_getClickMetas"} used internally" }
        val repositorySdkInstance = localRepository.sdkInstance
        var cursor: Cursor? = null
        // The try is an expression, so clickMetaEntities is the built list on success and
        // emptyList() on the no-rows or failure paths.
        val clickMetaEntities = try {
            repositorySdkInstance.logger.log { "${"app_T_W_getClickMeta"} fetching click metas" }
            val dbAdapter = localRepository.dataAccessor.dbAdapter
            val queryCursor = dbAdapter.query(
                "ULINK_DATA_POINTS",
                QueryParams(
                    TableColumns.EVENT_META_COLUMNS,
                    null,
                    orderBy = "event_timestamp ASC",
                    limit = 100
                )
            )
            // The cursor is kept in the outer variable before iteration starts, so the finally
            // block closes it even if reading a row throws.
            cursor = queryCursor
            // A null cursor and an empty result are handled the same way: a log line and an empty
            // list.
            if (queryCursor != null && queryCursor.count != 0) {
                buildList {
                    while (queryCursor.moveToNext()) {
                        add(
                            BrileBexClickMetaEntity(
                                id = queryCursor.getInt(0),
                                campaignInfo = queryCursor.getString(1),
                                clickTimestamp = queryCursor.getLong(2),
                                debugMeta = queryCursor.getString(3),
                                meta = queryCursor.getString(4)
                            )
                        )
                    }
                }
            } else {
                repositorySdkInstance.logger.log { "${"app_T_W_getClickMeta"} no click metas found" }
                emptyList()
            }
        } catch (t: Throwable) {
            repositorySdkInstance.logger.log(1, t) { "${"app_T_W_getClickMeta"} failed" }
            emptyList()
        } finally {
            cursor?.close()
        }
        // JSON decoding happens after the cursor is closed. Each entity's strings are parsed back
        // into BrileBexClickDebugMetaData and the metadata type.
        return clickMetaEntities.mapTo(arrayListOf()) { linkClickMetaEntity ->
            val debugMetaEntity = if (linkClickMetaEntity.debugMeta.isNotBlank()) {
                jsonFormattedSdk.decodeFromString<BrileBexClickDebugMetaData>(linkClickMetaEntity.debugMeta)
            } else {
                null
            }
            BrileBexClickMeta(
                id = linkClickMetaEntity.id,
                campaignInfo = linkClickMetaEntity.campaignInfo,
                clickTimestamp = linkClickMetaEntity.clickTimestamp,
                debugMeta = debugMetaEntity,
                metaData = jsonFormattedSdk.decodeFromString(linkClickMetaEntity.meta)
            )
        }
    }

    /**
     * Apart from the disabled check, send failures do not escape. Everything inside the final try
     * becomes an ErrorResponse, while payload building above it can still throw.
     */
    @Throws(NetworkRequestException::class, SdkDisabledException::class, JSONException::class)
    fun sendClickTracking(brileBexClickMeta: BrileBexClickMeta, appMeta: AppContext) : ApiResponse {
        sdkInstance.logger.log {
            "${"app_T_W_sendClickTracking"} brileBexClickMeta:" +
                    "$brileBexClickMeta"
        }
        if (!SdkUtils.isSdkEnabled(sdkInstance)) {
            throw SdkDisabledException("Account/SDK disabled.")
        }
        val baseRequest = RestUtils.getBaseRequest(localRepository.context, localRepository.sdkInstance)
        // User and device ids come from the same UserIdentityStore instance lookup, called once
        // for each id.
        val userId = UserIdentityStore.getInstance(localRepository.context, localRepository.sdkInstance)
            .getUserUniqueId()
        val deviceUniqueId = UserIdentityStore.getInstance(localRepository.context, localRepository.sdkInstance)
            .getDeviceUniqueId()
        val payload = UniversalClickTrackPayload(
            metaData = BrileBexClickTrackMetaData(
                appId = sdkInstance.initConfig.appId,
                requestId = brileBexClickMeta.metaData.requestId,
                projectCode = sdkInstance.initConfig.projectConfig.projectId
                    .ifBlank {
                        null
                    },
                sdkVersion = ContextUtils.sdkVersionCode().toString(),
                appVersion = appMeta.appVersion.toString(),
                uniqueId = userId,
                deviceUniqueId = deviceUniqueId
            ),
            trackingData = BrileBexClickTrackData(
                campaignInfo = brileBexClickMeta.campaignInfo,
                clickTimestamp = brileBexClickMeta.clickTimestamp,
            ),
            debugMeta = brileBexClickMeta.debugMeta?.run {
                jsonFormattedSdk.encodeToJsonElement(brileBexClickMeta.debugMeta) as JsonObject
            }
        )
        // The click's requestId appears twice: in the payload metadata and in the MOE-REQUEST-ID
        // header.
        val requestHeaders = mapOf("MOE-REQUEST-ID" to brileBexClickMeta.metaData.requestId)
        val clickTrackRequest = ClickTrackRequest(baseRequest, requestHeaders, payload)
        requestHandler.sdkInstance.logger.log { "${"app_T_W_postClickTracking"} sending click tracking" }
        val apiManager = requestHandler.apiManager
        val apiSdkInstance = apiManager.sdkInstance
        return try {
            apiSdkInstance.logger.log { "${"app_T_W_postClickTracking"} building request" }
            // The path is appended to the SDK's base URI, so only the host part varies between
            // instances.
            val uri = RestUtils.getBaseUriBuilder(apiSdkInstance)
                .appendEncodedPath("v1/sdk/track/click")
                .build()
            // The base request from RestUtils.getBaseRequest is passed in here. The false flag is
            // forwarded unchanged.
            val requestBuilder = RestUtils.getBaseRequestBuilder(
                uri,
                RequestType.POST,
                apiSdkInstance,
                clickTrackRequest.baseRequest,
                false
            )
            // The payload is encoded with the same JSON instance that is used for storage.
            requestBuilder.addBody(jsonFormattedSdk.encodeToJsonElement(clickTrackRequest.payload) as JsonObject)
            // Extra headers are added after the builder is created, so putAll replaces any base
            // header that has the same name.
            requestBuilder.headers.putAll(clickTrackRequest.headers)
            RestClient(requestBuilder.build(), apiSdkInstance).execute()
        } catch (t: Throwable) {
            // Network, encoding and builder errors all end here. Callers see status -100 with an
            // empty body instead of an exception.
            apiSdkInstance.logger.log(1, t) { "${"app_T_W_postClickTracking"} failed" }
            // The request could not be sent; report it as a failed response
            ErrorResponse(-100, "")
        }
    }

    companion object {
        // One store per instance id.
        @JvmField
        val holder = ThreadSafeHolder(15)

        /**
         * The store is built inside a lambda, so the holder decides, by instance id, whether to
         * construct a new store with fresh repositories. The result is cast back from the holder's
         * return type.
         */
        @JvmStatic
        fun getStore(context: Context, sdkInstance: SdkInstance): BrileBexClickStore {
            val factory = {
                BrileBexClickStore(
                    BrileBexRemoteRepository(sdkInstance, BrileBexApiManager(sdkInstance)),
                    BrileBexLocalRepository(context, sdkInstance),
                    sdkInstance
                )
            }
            return holder.getOrCreate(sdkInstance.instanceMeta.instanceId, factory) as BrileBexClickStore
        }
    }
}
