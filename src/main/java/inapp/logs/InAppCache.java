package inapp.logs;

import android.database.Cursor;

import ad.database.EntityMapper;
import app.inapp.ComponentRegistry;
import app.inapp.ScheduledCampaign;
import app.inapp.ScreenData;
import app.inapp.campaign.Campaign;
import app.midavik.MidaVikSettings;
import campaignutil.CampaignMapper;
import app.messaging.action.InAppPosition;
import core.model.SdkInstance;
import db.query.QueryParams;
import db.schema.TableColumns;
import inapp.InAppActionListener;
import inapp.InAppLifecycleListener;
import inapp.SelfHandledCallback;
import inapp.SelfHandledCampaignsCallback;
import inapp.attributes.TestInAppEvent;
import inapp.attributes.TestInAppMeta;
import inapp.model.InAppCampaign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-app state kept in memory for one SDK instance: the campaigns loaded from storage, the
 * app's current contexts, the test in-app session and the nudges being shown or waiting.
 */
public final class InAppCache {
    public final SdkInstance sdkInstance;

    /** Contexts set by the app; replaced as a whole on every update. */
    public Set<String> inAppContext = new HashSet<>();

    /** The running test in-app session, null when none is active. */
    public TestInAppMeta testCampaign;
    public String testScreen;

    /** The campaign picked for the test in-app session, null until its details are known. */
    public InAppCampaign campaign;

    /** Test in-app events tracked in the session, until they are moved to storage. */
    public final List<TestInAppEvent> testInAppEvents = Collections.synchronizedList(new ArrayList<>());

    public List<Campaign> campaignMetaList = new ArrayList<>();
    public List<Campaign> sessionStartCampaigns = new ArrayList<>();
    public List<Campaign> screenLoadCampaigns = new ArrayList<>();

    /** General campaigns the app shows itself, handed out through the self-handled callbacks. */
    public List<Campaign> selfHandledCampaigns = new ArrayList<>();

    /** Nudge campaigns by the position they take on screen. */
    public Map<InAppPosition, List<Campaign>> nudgeCampaigns = new HashMap<>();

    /** Delayed campaigns by campaign id, until shown or cancelled. */
    public final Map<String, ScheduledCampaign> pendingCampaigns = new ConcurrentHashMap<>();

    /** Nudge positions asked for while none could be shown, oldest first. */
    public final List<InAppPosition> pendingNudges = Collections.synchronizedList(new ArrayList<>());

    /** Campaign ids of nudges being built, and of visible nudges by activity name. */
    public final Set<String> processingNudgeCampaigns = ConcurrentHashMap.newKeySet();
    public final Map<String, Set<String>> visibleNudgeCampaigns = new ConcurrentHashMap<>();

    public ScreenData screenData = new ScreenData(null, -1);

    /** Frequency capping rules from the last meta sync; null while capping is off. */
    public MidaVikSettings midaVikSettings;

    /** Campaigns held back from display, by campaign id. */
    public final Map<String, Campaign> suppressedCampaigns = new ConcurrentHashMap<>();

    /** Listeners told of every in-app shown or closed; each registered once. */
    public final Set<InAppLifecycleListener> lifecycleListeners = ConcurrentHashMap.newKeySet();

    /** The app's listener for self-handled campaigns shown on their own trigger; null when none is set. */
    public SelfHandledCallback selfHandledListener;

    /** The app's listener for actions of the in-apps shown; null when none is set. */
    public InAppActionListener actionListener;

    /** Self-handled callbacks asked for before the meta sync finished; the newest replaces an older one. */
    public SelfHandledCallback pendingSelfHandledCallback;
    public SelfHandledCampaignsCallback pendingSelfHandledCampaignsCallback;

    /** Whether in-app display is paused: the controller's flag, which its show steps read. */
    public boolean isBlocked() {
        return ComponentRegistry.INSTANCE.getController(sdkInstance).isInAppBlocked();
    }

    public boolean hasViewCreationFailed;

    public InAppCache(SdkInstance sdkInstance) {
        this.sdkInstance = sdkInstance;
    }

    /**
     * Replaces the campaigns held in memory with the stored ones, highest priority first. All
     * general campaigns may show at session start; screen loads take those drawn by the SDK, nudges
     * are kept by their position and the self-handled ones go to the app's callbacks.
     */
    public void updateCache(InAppRepository repository) {
        sdkInstance.getLogger().log(5, null, () -> null, new RepositoryLogSupplier(repository, 6));
        InAppLocalRepository localRepository = repository.localRepository;
        List<?> storedCampaigns = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = localRepository.dataAccessor.getDbAdapter().query("INAPP_V3",
                    new QueryParams(TableColumns.CAMPAIGN_COLUMNS, null, "priority DESC, last_updated_time DESC", -1));
            storedCampaigns = new EntityMapper(repository.context, sdkInstance, 0).cursorToCampaignList(cursor);
        } catch (Throwable t) {
            sdkInstance.getLogger().log(1, t, () -> null, () -> "InApp_10.1.0_InAppCache updateCache(): ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List<Campaign> campaigns = CampaignMapper.toCampaignEntities(storedCampaigns);
        List<Campaign> generalCampaigns = new ArrayList<>();
        List<Campaign> viewCampaigns = new ArrayList<>();
        List<Campaign> selfHandled = new ArrayList<>();
        Map<InAppPosition, List<Campaign>> nudges = new HashMap<>();
        for (Campaign campaign : campaigns) {
            if (!"general".equals(campaign.campaignType)) {
                continue;
            }
            generalCampaigns.add(campaign);
            InAppPosition position = campaign.campaignMeta.nudgePosition;
            if ("SELF_HANDLED".equals(campaign.campaignMeta.templateType)) {
                selfHandled.add(campaign);
            } else if ("NON_INTRUSIVE".equals(campaign.campaignMeta.templateType) && position != null) {
                List<Campaign> atPosition = nudges.get(position);
                if (atPosition == null) {
                    atPosition = new ArrayList<>();
                    nudges.put(position, atPosition);
                }
                atPosition.add(campaign);
            } else {
                viewCampaigns.add(campaign);
            }
        }
        campaignMetaList = campaigns;
        sessionStartCampaigns = generalCampaigns;
        screenLoadCampaigns = viewCampaigns;
        selfHandledCampaigns = selfHandled;
        nudgeCampaigns = nudges;
    }
}
