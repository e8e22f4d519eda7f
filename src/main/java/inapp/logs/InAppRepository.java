/*
 * Pairs the device-side in-app storage with the server calls that fill it. Storage methods mostly
 * hand work to the local repository, its database adapter and its preferences. The fetch, send and
 * sync methods each build an org.json body, pass it to post and turn the ApiResponse into a
 * NetworkResult: ResultSuccess or RequestFailure. Campaign answers go through
 * parseCampaignPayload, which calls parseContainer for native templates, which reads colors and
 * actions, so a bad field at any depth surfaces as one exception that the calling fetch method
 * catches. storeMeta writes the campaigns that InAppCache.updateCache later reads back from the
 * same table, and uploadStats drains the rows that storeStats added.
 */
package inapp.logs;

import android.content.Context;
import android.content.ContentValues;
import android.net.Uri;
import app.storage.InteractionsDbAdapter;
import analytics.core.AttributeUtils;
import api.response.ApiResponse;
import api.response.ErrorResponse;
import api.response.RequestBuilder;
import api.response.RequestMethod;
import api.response.SuccessResponse;
import app.functions.ContextUtils;
import app.inapp.campaign.Campaign;
import app.inapp2.CampaignError;
import app.inapp2.CampaignListRequest;
import app.inapp2.CampaignRequest;
import app.inapp2.DeviceRequest;
import app.inapp2.InAppMeta;
import app.inapp2.InAppMetaPayload;
import app.inapp2.FrequencyCappingUserActivityPayload;
import app.inapp2.TestInAppMetaData;
import app.messaging.action.InAppPosition;
import app.wrapper.CampaignResponseHandler;
import camera.impl.BaseRequest;
import core.model.DeviceType;
import core.model.NetworkResult;
import core.model.RequestFailure;
import core.model.ResultSuccess;
import inapp.CampaignContext;
import inapp.attributes.TestInAppBatch;
import inapp.attributes.TestInAppBatchSerializer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import restclient.RestClient;
import restutils.RestUtils;
import session.meta.CampaignMode;
import session.meta.ScreenOrientation;
import ui.style.BasicCampaignPayload;
import ui.style.CampaignListPayload;
import ui.style.CampaignPayload;
import ui.style.EventInfo;
import ui.style.NonIntrusiveCampaignPayload;
import ui.style.SelfHandledCampaignPayload;

import app.midavik.DeviceLevelFrequencyData;
import app.remoteconfig.RemoteConfig;
import app.wrapper.WhereClause;
import core.model.DataClearRequestTriggerPoint;
import core.model.SdkInstance;
import core.time.TimeUtils;
import java.util.List;
import app.inapp2.StatRequest;
import java.util.Map;
import java.util.HashMap;
import java.util.Iterator;
import inapp.attributes.TestInAppMeta;
import records.BatchEntity;
import records.EventEntity;
import ui.style.StatEntity;
import ui.style.Color;
import ui.style.Container;
import ui.style.Margin;
import ui.style.Padding;
import ui.style.StyledCampaignPayload;
import ui.style.Widget;
import ui.action.DismissAction;
import ui.action.NavigationAction;
import inapp.component.InAppComponent;
import inapp.style.Font;
import inapp.style.TextStyle;
import session.meta.FeedbackType;
import session.meta.ViewAlignment;
import session.meta.Visibility;
import inapp.actions.ActionItem;
import inapp.component.CustomRatingComponent;
import inapp.component.RatingIcon;
import inapp.style.CustomRatingStyle;
import inapp.style.InAppStyle;
import inapp.style.RatingStyle;

/**
 * Front of the in-app storage of one SDK instance. Reads and writes go to the local repository;
 * nothing is stored while the in-app module is disabled.
 */
public final class InAppRepository {
    /**
     * The campaigns table; InAppCache.updateCache and the local repository's updateCampaignState
     * name it too, so a rename must reach all three.
     */
    private static final String TABLE_NAME = "INAPP_V3";

    public final Context context;
    public final SdkInstance sdkInstance;
    /**
     * Owns the database adapter, preferences and key-value store that every storage method here
     * goes through; built once, with the same context and instance as this repository.
     */
    public final InAppLocalRepository localRepository;
    public final CampaignResponseHandler responseLogger;

    public InAppRepository(Context context, SdkInstance sdkInstance) {
        this.context = context;
        this.sdkInstance = sdkInstance;
        this.localRepository = new InAppLocalRepository(context, sdkInstance);
        this.responseLogger = new CampaignResponseHandler(sdkInstance);
    }

    /** True when the SDK and the in-app module are enabled in the remote config. */
    public boolean isModuleEnabled() {
        RemoteConfig remoteConfig = sdkInstance.getRemoteConfig();
        // Both flags must be on: a disabled app turns the module off even when the in-app feature
        // flag is set.
        return remoteConfig.isAppEnabled() && remoteConfig.getFeatureStatus().isInAppEnabled();
    }

    public boolean isEnabled() {
        return isModuleEnabled();
    }

    /** Stored after a meta sync went through; seconds. */
    public void updateLastSyncTime() {
        // Seconds, the same unit as the deletion_time and last_received_time values this class
        // compares and writes.
        localRepository.storeLastSyncTime(TimeUtils.INSTANCE.currentSeconds());
    }

    public long getLastSyncTime() {
        return localRepository.getLastSyncTime();
    }

    /** Drops the campaigns whose deletion time has passed. */
    public void deleteExpiredData() {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, () -> "InAppRepository deleteExpiredData() : ");
            // Compares against the current time in seconds, so a row whose deletion_time equals
            // now stays until a later call.
            localRepository.dataAccessor.getDbAdapter().delete(TABLE_NAME, new WhereClause("deletion_time < ?",
                    new String[]{String.valueOf(TimeUtils.INSTANCE.currentSeconds())}));
        } catch (Throwable t) {
            // Failures are only logged; the caller gets no sign that expired rows remained.
            sdkInstance.getLogger().log(1, t, () -> null, () -> "InAppRepository deleteExpiredData() : ");
        }
    }

    public void storeDeviceData(DeviceLevelFrequencyData deviceData) {
        try {
            // While the module is disabled, the counts are dropped rather than stored.
            if (!isModuleEnabled()) {
                return;
            }
            localRepository.storeDeviceData(deviceData);
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "InAppRepository storeDeviceData() : ");
        }
    }

    /** Delivery stats waiting for upload; -1 when nothing was stored. */
    public long storeStats(StatEntity stat) {
        // No module check is made here, so stats are written whatever the remote config says.
        return localRepository.storeStats(stat);
    }

    /**
     * Sends the stored delivery stats, 30 at a time, oldest first; each one the server takes is
     * deleted, and the first refused one ends the upload (it is sent again next time).
     */
    public void uploadStats() {
        try {
            // Without a custom base domain there is nowhere to send, so the stats stay stored for
            // a later call.
            if (!isModuleEnabled() || sdkInstance.getInitConfig().getNetworkRequestConfig().getDomainConfig()
                    .getCustomBaseDomain().isEmpty()) {
                return;
            }
            // Each pass rereads the oldest 30 rows, and accepted rows are deleted before the next
            // pass. With 65 stored stats the passes read 30, 30 and 5 rows, and then an empty list
            // ends the loop.
            while (true) {
                List<StatEntity> stats = localRepository.getStats(30);
                if (stats.isEmpty()) {
                    sdkInstance.getLogger().log(5, null, () -> null, new RepositoryLogSupplier(this, 14));
                    return;
                }
                for (StatEntity stat : stats) {
                    // The stat goes into the request together with the default device query
                    // params.
                    StatRequest request = new StatRequest(localRepository.baseRequest(), stat, localRepository.getQueryParams());
                    // The body starts from the stat's stored payload. query_params carries the
                    // device attributes plus inapp_ver, and request_id comes from the stat.
                    JSONObject body = new JSONObject(stat.getPayload().toString());
                    // The request's query params are copied into a new object so that inapp_ver
                    // can be added beside them.
                    JSONObject queryParams = new JSONObject(request.getQueryParams().toJson().toString());
                    queryParams.put("inapp_ver", request.getVersion());
                    body.put("query_params", queryParams);
                    body.put("request_id", stat.getRequestId());
                    // The path carries the instance id, so each SDK instance reports on its own
                    // path.
                    ApiResponse response = post("v2/sdkstats/" + sdkInstance.getInstanceMeta().getInstanceId(), request, body);
                    // Any answer other than success stops the whole upload. This stat and every
                    // later one stay stored, oldest first, for the next call.
                    if (!(response instanceof SuccessResponse)) {
                        return;
                    }
                    // The stat is deleted only after the server took it, so a crash between send
                    // and delete sends the same stat again next time.
                    localRepository.deleteStatById(stat);
                }
            }
        } catch (Throwable t) {
            // An exception, for example a stored payload that is not valid JSON, also ends the
            // upload and leaves the remaining rows stored.
            sdkInstance.getLogger().log(1, t, () -> null, new RepositoryLogSupplier(this, 15));
        }
    }

    public long insertEvent(EventEntity event) {
        return localRepository.insertEvent(event);
    }

    public long insertBatch(BatchEntity batch) {
        return localRepository.insertBatch(batch);
    }

    public long deleteEvents(List<EventEntity> events) {
        return localRepository.deleteEvents(events);
    }

    public long deleteBatch(BatchEntity batch) {
        return localRepository.deleteBatch(batch);
    }

    public TestInAppMeta getTestInAppMeta() {
        return localRepository.getTestInAppMeta();
    }

    /** Keeps the test in-app session, as JSON, until it ends. */
    public void write(String testInAppMeta) {
        localRepository.storeTestInAppMeta(testInAppMeta);
    }

    /** Forgets the stored test in-app session once it has ended. */
    public void deleteTestInAppMeta() {
        // Removes only the session key; stored test events and batches stay until
        // clearTestInAppEvents or deleteAllData runs.
        localRepository.dataAccessor.getPreference().removeKey(InAppLocalRepository.TEST_INAPP_META);
    }

    /**
     * Drops everything the in-app module keeps on the device for the instance: campaigns, stats,
     * test in-app events, batches and session, sync and shown times, frequency data.
     */
    public void deleteData(DataClearRequestTriggerPoint dataClearRequestTriggerPoint) {
        try {
            // The trigger point is only logged; every trigger clears the same data.
            sdkInstance.getLogger().log(5, null, () -> null,
                    () -> "InAppRepository deleteData() : " + dataClearRequestTriggerPoint);
            localRepository.deleteAllData();
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "InAppRepository deleteData() : ");
        }
    }

    /** Same as deleteData; the context is the one the data was stored with. */
    public void clearData(Context context, DataClearRequestTriggerPoint dataClearRequestTriggerPoint) {
        sdkInstance.getLogger().log(5, null, () -> null, new RepositoryLogSupplier(this, 19));
        // Logs its own entry first, then relies on deleteData's error handling.
        deleteData(dataClearRequestTriggerPoint);
    }

    /** Forgets the stored campaigns and sync time, so the next app open syncs the meta again. */
    public void reset() {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, () -> "InAppRepository reset() : ");
            // Only the campaigns and the last sync time are dropped; stats, test data, the global
            // delay, the last shown time and the frequency data stay.
            localRepository.dataAccessor.getDbAdapter().delete(TABLE_NAME, null);
            localRepository.dataAccessor.getPreference().removeKey(InAppLocalRepository.LAST_SYNC_TIME);
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "InAppRepository reset() : ");
        }
    }

    /**
     * Fetches the payload of one campaign. A ResultSuccess carries the CampaignPayload; a
     * RequestFailure carries a CampaignError, flagged as a parsing error when the answer could not be
     * read.
     */
    public NetworkResult fetch(CampaignRequest request) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, () -> "InAppRepository fetch() : " + request.getCampaignId());
            // baseBody supplies query_params, identifiers and, during a test in-app session,
            // test_data; the lines below add the fields this one campaign needs.
            JSONObject body = baseBody(request.getQueryParams(), request.getUserIdentifiers());
            body.put("campaign_id", request.getCampaignId());
            body.put("screen_name", request.getScreenName());
            body.put("variant", request.getVariant());
            // contexts is written only when the request has a list, and event and campaign_context
            // only when present, so the server sees absent keys rather than nulls.
            if (request.getContexts() != null) {
                body.put("contexts", new JSONArray(request.getContexts()));
            }
            EventInfo triggerEvent = request.getTriggerEvent();
            if (triggerEvent != null) {
                body.put("event", new JSONObject().put("name", triggerEvent.getName())
                        .put("time", triggerEvent.getTime()).put("attributes", triggerEvent.getAttributes()));
            }
            if (request.getCampaignContext() != null) {
                body.put("campaign_context", request.getCampaignContext().getPayload());
            }
            body.put("device_type", request.getDeviceType().name());
            ApiResponse response = post("v1/sdk/inapp/campaign", request, body);
            // A server error keeps its status code and text, with the parsing flag off.
            if (response instanceof ErrorResponse) {
                return new RequestFailure<>(toCampaignError((ErrorResponse) response));
            }
            // The inner try tells unreadable answers apart from failed requests. Here the request
            // went through, so the error gets code 200, the parser's message and the parsing flag
            // on; a null message becomes the text "null" through String.valueOf.
            try {
                return new ResultSuccess(parseCampaignPayload(new JSONObject(((SuccessResponse) response).getData())));
            } catch (Throwable t) {
                sdkInstance.getLogger().log(1, t, () -> null, () -> "InAppRepository fetch() : could not parse payload");
                return new RequestFailure<>(new CampaignError(200, String.valueOf(t.getMessage()), true));
            }
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "InAppRepository fetch() : ");
            // Anything that fails before an answer exists, such as building the body, is reported
            // as code -100 with empty text.
            return new RequestFailure<>(new CampaignError(-100, "", false));
        }
    }

    /**
     * Fetches the payloads of the campaigns of the current screen. A ResultSuccess carries the
     * CampaignListPayload, a RequestFailure a CampaignError.
     */
    public NetworkResult fetchCampaigns(CampaignListRequest campaignRequest) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null,
                    () -> "InAppRepository fetchCampaigns() : " + campaignRequest.getCampaigns().size());
            JSONObject body = baseBody(campaignRequest.getQueryParams(), campaignRequest.getUserIdentifiers());
            JSONArray campaigns = new JSONArray();
            // Each campaign is sent as its id and variant only, in the order of the request's
            // list.
            for (Campaign campaign : campaignRequest.getCampaigns()) {
                campaigns.put(new JSONObject().put("campaign_id", campaign.campaignMeta.campaignId)
                        .put("variant", campaign.campaignMeta.variant));
            }
            body.put("campaigns", campaigns);
            body.put("screen_name", campaignRequest.getScreenName());
            // Here contexts is always written, with no null check as in fetch.
            body.put("contexts", new JSONArray(campaignRequest.getContexts()));
            body.put("device_type", campaignRequest.getDeviceType().name());
            ApiResponse response = post("v1/sdk/inapp/campaigns", campaignRequest, body);
            if (response instanceof ErrorResponse) {
                return new RequestFailure<>(toCampaignError((ErrorResponse) response));
            }
            try {
                // One malformed payload in the list makes parseCampaignList throw, so the whole
                // answer becomes a parsing error rather than a partial list.
                return new ResultSuccess(parseCampaignList(new JSONObject(((SuccessResponse) response).getData())));
            } catch (Throwable t) {
                sdkInstance.getLogger().log(1, t, () -> null, () -> "InAppRepository fetchCampaigns() : could not parse payload");
                return new RequestFailure<>(new CampaignError(200, String.valueOf(t.getMessage()), true));
            }
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "InAppRepository fetchCampaigns() : ");
            return new RequestFailure<>(new CampaignError(-100, "", false));
        }
    }

    /**
     * Fetches the payload of a test campaign by its draft id. A ResultSuccess carries the
     * CampaignPayload; a RequestFailure carries the server's text.
     */
    public NetworkResult fetchTestCampaign(String draftId, DeviceType deviceType, BaseRequest baseRequest) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, () -> "InAppRepository fetchTestCampaign() : " + draftId);
            JSONObject body = new JSONObject();
            // A test fetch builds its own body without baseBody: no identifiers and no test_data,
            // only the device query params, the draft id and the device type.
            body.put("query_params", new JSONObject(localRepository.getQueryParams().toJson().toString()));
            body.put("draft_id", draftId);
            body.put("device_type", deviceType.name());
            ApiResponse response = post("v1/sdk/inapp/test/campaign", baseRequest, body);
            if (response instanceof ErrorResponse) {
                // The failure carries the server's text, not a CampaignError as in fetch.
                return new RequestFailure<>(((ErrorResponse) response).getErrorMessage());
            }
            // Parsing has no inner try here, so an unreadable payload lands in the outer catch and
            // the failure carries the exception's message.
            return new ResultSuccess(parseCampaignPayload(new JSONObject(((SuccessResponse) response).getData())));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "InAppRepository fetchTestCampaign() : ");
            return new RequestFailure<>(String.valueOf(t.getMessage()));
        }
    }

    /**
     * Sends one batch of test in-app events; batchId is the batch's stored time stamp. A
     * RequestFailure carries the error text.
     */
    public NetworkResult sendBatch(Context context, String batchId, TestInAppBatch batch, TestInAppMetaData metaData) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, () -> "InAppRepository sendBatch() : " + batchId);
            BaseRequest baseRequest = localRepository.baseRequest();
            // The body starts as the serialized batch. query_params, meta and bid are added on top
            // and replace any keys of those names the batch already wrote.
            JSONObject body = new JSONObject(Json.Default.encodeToString(TestInAppBatchSerializer.INSTANCE, batch));
            body.put("query_params", new JSONObject(localRepository.getQueryParams().toJson().toString()));
            body.put("meta", new JSONObject(Json.Default.encodeToString(TestInAppMetaData.Companion.serializer(), metaData)));
            body.put("bid", batchId);
            return toResult(post("v1/sdk/inapp/test/events", baseRequest, body));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "InAppRepository sendBatch() : ");
            // A failure before any answer yields empty text, while fetchTestCampaign passes the
            // exception's message.
            return new RequestFailure<>("");
        }
    }

    /**
     * Fetches the in-app meta: the live campaigns, the global delay and the frequency settings. A
     * ResultSuccess carries the answer's text, a RequestFailure the error text.
     */
    public NetworkResult fetchMeta(DeviceRequest request) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, () -> "InAppRepository fetchMeta() : ");
            if (sdkInstance.getInitConfig().getNetworkRequestConfig().getDomainConfig().getCustomBaseDomain().isEmpty()) {
                // Without a server setting nothing is sent.
                return new RequestFailure<>("No base URL configured.");
            }
            // The payload's serialized fields form the top level of the body, with device_type and
            // inapp_ver added beside them.
            JSONObject body = new JSONObject(Json.Default.encodeToString(InAppMetaPayload.Companion.serializer(),
                    request.getPayload()));
            body.put("device_type", request.getDeviceType().name());
            body.put("inapp_ver", request.getVersion());
            // The DeviceRequest is itself the base request for this call.
            return toResult(post("v1/sdk/inapp/meta", request, body));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "InAppRepository fetchMeta() : ");
            return new RequestFailure<>("");
        }
    }

    /**
     * Keeps the campaigns of a meta sync: a campaign already stored keeps its counters, a new one
     * starts without any, and a stored campaign the meta no longer names is dropped. campaignMetas
     * holds each campaign's meta as it came, by campaign id.
     */
    public void storeMeta(InAppMeta meta, Map<String, String> campaignMetas) {
        try {
            if (!isModuleEnabled()) {
                return;
            }
            InteractionsDbAdapter dbAdapter = localRepository.dataAccessor.getDbAdapter();
            // One time stamp in seconds for the whole sync, so every campaign in it gets the same
            // last_received_time.
            long now = TimeUtils.INSTANCE.currentSeconds();
            List<String> ids = new ArrayList<>();
            for (Campaign campaign : meta.getCampaigns()) {
                String campaignId = campaign.campaignMeta.campaignId;
                ids.add(campaignId);
                // state is left out of the update values, so a stored campaign keeps its counters.
                // priority and last_updated_time are stored as columns because updateCache orders
                // by them.
                ContentValues values = new ContentValues();
                values.put("campaign_id", campaignId);
                values.put("type", campaign.campaignType);
                values.put("status", campaign.status);
                values.put("priority", campaign.campaignMeta.deliveryControl.priority);
                values.put("last_updated_time", campaign.campaignMeta.lastUpdatedTime);
                values.put("template_type", campaign.campaignMeta.templateType);
                values.put("deletion_time", campaign.deletionTime);
                values.put("last_received_time", now);
                // The raw meta text for this id; a campaign missing from the map is stored with a
                // null meta.
                values.put("campaign_meta", campaignMetas.get(campaignId));
                WhereClause byId = new WhereClause("campaign_id = ?", new String[]{campaignId});
                // Update first and insert only when no row matched; a new campaign starts with a
                // show count of 0, no show time and no click.
                if (dbAdapter.update(TABLE_NAME, values, byId) <= 0) {
                    values.put("state", "{\"show_count\":0,\"last_show_time\":0,\"is_clicked\":false}");
                    dbAdapter.insert(TABLE_NAME, values);
                }
            }
            // One placeholder per id: three ids give "?, ?, ?".
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < ids.size(); i++) {
                placeholders.append(i == 0 ? "?" : ", ?");
            }
            // Runs after every upsert. With A, B and C stored and a meta naming A and D, A is
            // updated, D is inserted, and NOT IN (A, D) then drops B and C. An empty meta passes a
            // null clause, which empties the table.
            dbAdapter.delete(TABLE_NAME, ids.isEmpty() ? null
                    : new WhereClause("campaign_id NOT IN (" + placeholders + ")", ids.toArray(new String[0])));
            // Stored last, so an exception in the loop keeps the previous global delay and skips
            // dropping old campaigns, while rows already written stay.
            localRepository.storeGlobalDelay(meta.getGlobalDelay());
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "InAppRepository storeMeta() : ");
        }
    }

    /** Sends the frequency data of this device for the user, with the user identifiers. */
    public NetworkResult syncFrequencyData(Context context, JsonObject frequencyData) {
        try {
            sdkInstance.getLogger().log(5, null, () -> null, () -> "InAppRepository syncFrequencyData() : " + frequencyData);
            // The payload holds the device query params, the instance info built from the given
            // context, and the frequency data as given.
            FrequencyCappingUserActivityPayload payload = new FrequencyCappingUserActivityPayload(
                    localRepository.getQueryParams().toJson(),
                    AttributeUtils.INSTANCE.buildInstanceInfo(context, sdkInstance),
                    frequencyData);
            JSONObject body = new JSONObject(Json.Default.encodeToString(
                    FrequencyCappingUserActivityPayload.Companion.serializer(), payload));
            return toResult(post("v1/sdk/inapp/frequency/sync", localRepository.baseRequest(), body));
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "InAppRepository syncFrequencyData() : ");
            return new RequestFailure<>("");
        }
    }

    /**
     * Shared start of the fetch and fetchCampaigns bodies. The kotlinx query params and
     * identifiers become org.json objects by printing and reparsing them.
     */
    private JSONObject baseBody(params.QueryParams queryParams, JsonObject userIdentifiers) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("query_params", new JSONObject(queryParams.toJson().toString()));
        body.put("identifiers", new JSONObject(userIdentifiers.toString()));
        // A running test in-app session is sent along, so the server answers with its campaign.
        String testCampaignId = localRepository.getCampaignId();
        if (testCampaignId != null) {
            body.put("test_data", new JSONObject().put("campaign_id", testCampaignId));
        }
        return body;
    }

    private ApiResponse post(String path, BaseRequest baseRequest, JSONObject body) {
        // Every path here is relative, with no leading slash; appendEncodedPath adds it to the
        // base URI without encoding it again.
        Uri uri = RestUtils.INSTANCE.getBaseUriBuilder(sdkInstance).appendEncodedPath(path).build();
        RequestBuilder requestBuilder = RestUtils.INSTANCE.getBaseRequestBuilder(uri, RequestMethod.POST,
                sdkInstance, baseRequest, false);
        // The org.json body is printed and reparsed into a kotlinx JsonObject, the type the
        // request builder takes.
        requestBuilder.addBody(JsonElementKt.getJsonObject(Json.Default.parseToJsonElement(body.toString())));
        // A new client is built for each call, and its ApiResponse goes back to the caller
        // unchanged.
        return new RestClient(requestBuilder.build(), sdkInstance).execute();
    }

    private static NetworkResult toResult(ApiResponse response) {
        // Any answer that is not a success is cast to ErrorResponse; only the text of either kind
        // survives, and the status code is dropped.
        if (response instanceof SuccessResponse) {
            return new ResultSuccess(((SuccessResponse) response).getData());
        }
        return new RequestFailure<>(((ErrorResponse) response).getErrorMessage());
    }

    private static CampaignError toCampaignError(ErrorResponse response) {
        // The parsing flag stays off; in this class, only the parse-failure paths set it.
        return new CampaignError(response.getStatusCode(), response.getErrorMessage(), false);
    }

    /** The campaigns list answer: {"rti", "campaigns": [payload...], "elements": [...], "meta"}. */
    private CampaignListPayload parseCampaignList(JSONObject json) throws JSONException {
        List<CampaignPayload> inApps = new ArrayList<>();
        // Missing campaigns or elements give empty lists and a missing rti gives 0, so a bare {}
        // parses to an empty payload with a null meta.
        JSONArray campaigns = json.optJSONArray("campaigns");
        if (campaigns != null) {
            for (int i = 0; i < campaigns.length(); i++) {
                inApps.add(parseCampaignPayload(campaigns.getJSONObject(i)));
            }
        }
        List<JsonObject> elements = new ArrayList<>();
        JSONArray elementsJson = json.optJSONArray("elements");
        if (elementsJson != null) {
            for (int i = 0; i < elementsJson.length(); i++) {
                // Each element is turned into a kotlinx object unchanged, with no reading of its
                // fields.
                elements.add(toJsonObject(elementsJson.getJSONObject(i)));
            }
        }
        JSONObject meta = json.optJSONObject("meta");
        return new CampaignListPayload(json.optLong("rti", 0L), inApps, elements, meta == null ? null : toJsonObject(meta));
    }

    /**
     * One campaign payload: campaign_id, campaign_name, template_type, dismiss_interval, inapp_type
     * (NATIVE or HTML), orientations, campaign_context, and by type payload (self-handled), html and
     * position (non-intrusive), primary_container, position and priority (native); meta, when sent,
     * holds the frequency data.
     */
    private CampaignPayload parseCampaignPayload(JSONObject json) throws JSONException {
        // campaign_id and template_type are required; getString throws JSONException when either
        // is absent, and the fetch method reports that as a parsing error.
        String campaignId = json.getString("campaign_id");
        String campaignName = json.optString("campaign_name", "");
        String templateType = json.getString("template_type");
        // -1 when the answer has no dismiss_interval.
        long dismissInterval = json.optLong("dismiss_interval", -1L);
        JSONObject contextJson = json.optJSONObject("campaign_context");
        if (contextJson == null) {
            contextJson = new JSONObject();
        }
        // The context id falls back to the campaign id, and a missing campaign_context becomes an
        // empty object, so every payload has a CampaignContext.
        CampaignContext campaignContext = new CampaignContext(contextJson.optString("cid", campaignId), contextJson,
                ContextUtils.INSTANCE.parseToMap(contextJson));
        // A missing inapp_type means NATIVE; an unknown name makes valueOf throw
        // IllegalArgumentException.
        CampaignMode inAppType = CampaignMode.valueOf(json.optString("inapp_type", "NATIVE"));
        Set<ScreenOrientation> orientations = EnumSet.noneOf(ScreenOrientation.class);
        JSONArray orientationsJson = json.optJSONArray("orientations");
        // No orientations list means every orientation, while an empty list means none; an unknown
        // name throws.
        if (orientationsJson == null) {
            orientations.addAll(Arrays.asList(ScreenOrientation.values()));
        } else {
            for (int i = 0; i < orientationsJson.length(); i++) {
                orientations.add(ScreenOrientation.valueOf(orientationsJson.getString(i)));
            }
        }
        // html stays null when the key is absent.
        String html = json.has("html") ? json.getString("html") : null;
        CampaignPayload payload;
        // SELF_HANDLED is checked first, so it wins whatever inapp_type says. A NATIVE
        // NON_INTRUSIVE template falls through to the styled branch with its position. For
        // example, template_type POP_UP with no inapp_type builds a StyledCampaignPayload and
        // needs primary_container.
        if ("SELF_HANDLED".equals(templateType)) {
            payload = new SelfHandledCampaignPayload(campaignId, campaignName, dismissInterval, campaignContext,
                    inAppType, orientations, json.getString("payload"));
        } else if (inAppType == CampaignMode.HTML && "NON_INTRUSIVE".equals(templateType)) {
            payload = new NonIntrusiveCampaignPayload(campaignId, campaignName, templateType, dismissInterval,
                    campaignContext, orientations, html, InAppPosition.valueOf(json.optString("position", "ANY")));
        } else if (inAppType == CampaignMode.HTML) {
            payload = new BasicCampaignPayload(campaignId, campaignName, templateType, dismissInterval,
                    campaignContext, orientations, html);
        } else {
            payload = new StyledCampaignPayload(campaignId, campaignName, templateType, dismissInterval,
                    campaignContext, orientations, parseContainer(json.getJSONObject("primary_container")),
                    InAppPosition.valueOf(json.optString("position", "ANY")), json.optLong("priority", 0L));
        }
        // The optional meta object, null when absent, is set on every payload type.
        payload.nonIntrusive = json.optJSONObject("meta");
        return payload;
    }

    /**
     * A native container: {"id", "widgets": [{"id", "type" (TEXT, BUTTON, CLOSE, IMAGE, RATING or
     * CUSTOM_RATING), "content", "style", "actions"}]}. Styles are percentages of the screen ("width",
     * "height", "margin" above and below, "padding") and a "font" {"name", "size", "color": {"r", "g",
     * "b", "a"}}; an image's content is its url or drawable name; a rating's style adds "num_stars",
     * "color" and "half_step", a custom rating has its "icons" {"1": {"description",
     * "accessibility_text"} ...} and its height is in dp. Actions are {"action_type": "dismiss"},
     * {"action_type": "navigate", "navigation_type", "value", "kvPairs"} or, on a rating change,
     * {"action_type": "rating_change", "actions": [...]}.
     */
    private Container parseContainer(JSONObject json) throws JSONException {
        List<Widget> widgets = new ArrayList<>();
        // widgets is required; a widget without a style gets an empty one, so every default below
        // applies.
        JSONArray widgetsJson = json.getJSONArray("widgets");
        for (int i = 0; i < widgetsJson.length(); i++) {
            JSONObject widget = widgetsJson.getJSONObject(i);
            JSONObject style = widget.optJSONObject("style");
            if (style == null) {
                style = new JSONObject();
            }
            JSONObject font = style.optJSONObject("font");
            // Margin and padding are single numbers: margin fills the third and fourth Margin
            // values, whose first two are 0, and padding fills all four sides. With no style a
            // widget gets height 0, width 80, margin and padding 1, an empty font name, size 16,
            // opaque black, and max_lines -1.
            double margin = style.optDouble("margin", 1.0);
            double padding = style.optDouble("padding", 1.0);
            TextStyle textStyle = new TextStyle(style.optDouble("height", 0.0), style.optDouble("width", 80.0),
                    new Margin(0.0, 0.0, margin, margin), new Padding(padding, padding, padding, padding),
                    ViewAlignment.NONE, null,
                    new Font(font == null ? "" : font.optString("name", ""), (float) (font == null ? 16.0 : font.optDouble("size", 16.0)),
                            parseColor(font == null ? null : font.optJSONObject("color"))),
                    null, Visibility.VISIBLE, style.optInt("max_lines", -1), null);
            // An unknown type name throws and fails the whole payload.
            FeedbackType type = FeedbackType.valueOf(widget.getString("type"));
            // This text-styled component stays for every type except the three replaced below.
            InAppComponent component = new InAppComponent(widget.optString("content", ""), textStyle);
            if (type == FeedbackType.IMAGE) {
                // An image keeps the text style's size, margin and padding, but has no font.
                component = new InAppComponent(widget.optString("content", ""), new InAppStyle(textStyle.getHeight(),
                        textStyle.getWidth(), textStyle.getMargin(), textStyle.getPadding(), ViewAlignment.NONE, null));
            } else if (type == FeedbackType.RATING) {
                // A rating reads its own height default of 40 rather than the text default of 0.
                // Without num_stars, color or half_step it shows 5 opaque black stars with no half
                // steps.
                component = new InAppComponent(null, new RatingStyle(style.optDouble("height", 40.0), textStyle.getWidth(),
                        textStyle.getMargin(), textStyle.getPadding(), ViewAlignment.NONE, null, style.optInt("num_stars", 5),
                        parseColor(style.optJSONObject("color")),
                        style.optBoolean("half_step", false)));
            } else if (type == FeedbackType.CUSTOM_RATING) {
                Map<Integer, RatingIcon> icons = new HashMap<>();
                JSONObject iconsJson = widget.optJSONObject("icons");
                // icons is read from the widget, not from its style, and a missing object leaves
                // the map empty. Keys must be whole numbers: {"1": ..., "2": ...} gives ratings 1
                // and 2, while a key such as "a" makes parseInt throw.
                for (Iterator<String> keys = iconsJson == null ? null : iconsJson.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    JSONObject icon = iconsJson.getJSONObject(key);
                    // description is required; accessibility_text stays null when absent.
                    icons.put(Integer.parseInt(key), new RatingIcon(icon.getString("description"),
                            icon.optString("accessibility_text", null)));
                }
                component = new CustomRatingComponent(new CustomRatingStyle(style.optDouble("height", 40.0),
                        textStyle.getWidth(), textStyle.getMargin(), textStyle.getPadding(), ViewAlignment.NONE, null,
                        style.optInt("num_stars", 5)), icons);
            }
            // Every widget needs an integer id; its actions array may be absent.
            widgets.add(new Widget(widget.getInt("id"), type, component, parseActions(widget.optJSONArray("actions"))));
        }
        // The container's own integer id is required as well.
        return new Container(json.getInt("id"), widgets);
    }

    /** A color {"r", "g", "b", "a"}; opaque black when none is given. */
    private static Color parseColor(JSONObject color) {
        // Color takes alpha first. In a given object, missing channels read as 0 and a missing
        // alpha as 1, so {"r": 255} gives alpha 1, red 255, green 0 and blue 0.
        return color == null ? new Color(1f, 0, 0, 0) : new Color((float) color.optDouble("a", 1.0),
                color.optInt("r"), color.optInt("g"), color.optInt("b"));
    }

    private List<Object> parseActions(JSONArray actionsJson) throws JSONException {
        List<Object> actions = new ArrayList<>();
        // A null array gives an empty list; entries with any other action_type, or none, are
        // skipped without error.
        for (int j = 0; actionsJson != null && j < actionsJson.length(); j++) {
            JSONObject action = actionsJson.getJSONObject(j);
            if ("navigate".equals(action.optString("action_type"))) {
                JSONObject kvPairs = action.optJSONObject("kvPairs");
                // navigation_type defaults to NavigationAction.SCREEN, value is required, and
                // kvPairs becomes a map or stays null.
                actions.add(new NavigationAction(action.optString("navigation_type", NavigationAction.SCREEN),
                        action.getString("value"), kvPairs == null ? null : ContextUtils.INSTANCE.parseToMap(kvPairs)));
            } else if ("dismiss".equals(action.optString("action_type"))) {
                actions.add(new DismissAction());
            } else if ("rating_change".equals(action.optString("action_type"))) {
                // A rating change wraps its nested actions, parsed by this same method, so they
                // can nest to any depth; a missing nested array gives an empty item.
                actions.add(new ActionItem(parseActions(action.optJSONArray("actions"))));
            }
        }
        return actions;
    }

    private static JsonObject toJsonObject(JSONObject json) {
        // Printing and reparsing turns an org.json object into the kotlinx type; the input is
        // always an object, so getJsonObject has one to return.
        return JsonElementKt.getJsonObject(Json.Default.parseToJsonElement(json.toString()));
    }
}
