package inapp.logs;

import app.inapp.ScheduledCampaign;
import app.inapp.ScreenData;
import app.inapp.campaign.Campaign;
import app.midavik.MidaVikSettings;
import app.messaging.action.InAppPosition;
import core.model.SdkInstance;
import inapp.InAppActionListener;
import inapp.InAppLifecycleListener;
import inapp.SelfHandledCallback;
import inapp.SelfHandledCampaignsCallback;
import inapp.attributes.TestInAppEvent;
import inapp.attributes.TestInAppMeta;
import inapp.model.InAppCampaign;

import java.util.ArrayList;
import java.util.Collections;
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

    public boolean isPaused;
    public boolean isBlocked;
    public boolean hasViewCreationFailed;

    public InAppCache(SdkInstance sdkInstance) {
        this.sdkInstance = sdkInstance;
    }
}
