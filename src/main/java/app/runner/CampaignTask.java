/*
 * Runs one of two background jobs for a campaign handler, picked by caseId. Case 0 loads the
 * module's stored campaign paths, checks each one for an expired secondary path, caches every path
 * in the handler's repository, marks the evaluation path as available, reports expired campaigns
 * as failed, and then calls d(). Any other id cancels each campaign's scheduled work, deletes the
 * stored campaigns and drops the repository cache. Both jobs catch any Throwable and log it, so no
 * failure escapes run.
 */
package app.runner;

import android.content.Context;

import campaign.CampaignModule;
import campaign.CampaignPathInfo;
import campaign.EvaluationFailure;
import core.model.SdkInstance;
import app.functions.ContextUtils;
import logging.Logger2;
import storage.CampaignSession;
import utils.FileHelper;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class CampaignTask implements Runnable {
    public final int caseId;
    public final CampaignHandler handler;

    public CampaignTask(CampaignHandler campaignEvaluator2, int i) {
        this.caseId = i;
        this.handler = campaignEvaluator2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CampaignHandler campaignEvaluator2 = this.handler;
        int i = this.caseId;
        SdkInstance sdkInstance = campaignEvaluator2.sdkInstance;
        switch (i) {
            case 0:
                CampaignModule campaignModule = campaignEvaluator2.module;
                try {
                    Logger2.log(sdkInstance.getLogger(), 0, null, null, new CampaignPathLog(campaignEvaluator2, 2), 7);
                    Object threadSafeHolder = CacheFactory.repositoryCache;
                    List list = CacheFactory.getCampaignSession(campaignEvaluator2.context, sdkInstance).getCampaignPaths(campaignModule);
                    CampaignEvaluator campaignEvaluator = new CampaignEvaluator(sdkInstance);
                    // Expired campaign ids collect here; the set drops duplicates and keeps load
                    // order for the failure report.
                    LinkedHashSet linkedHashSet = new LinkedHashSet();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        CampaignPathInfo campaignPathInfo = (CampaignPathInfo) it.next();
                        Logger2.log(sdkInstance.getLogger(), 0, null, null, new CampaignDataLog(campaignEvaluator2, campaignPathInfo, 1), 7);
                        ModuleCacheManager moduleCacheManager = campaignEvaluator2.repository;
                        // An expired path is logged, its id recorded and the path passed to g()
                        // before caching. A path that has not expired goes straight to
                        // addCampaignPath, so every loaded path is cached either way.
                        if (campaignEvaluator.hasCampaignSecondaryPathExpired(campaignPathInfo)) {
                            Logger2.log(sdkInstance.getLogger(), 0, null, null, new CampaignPathLog(campaignEvaluator2, 9), 7);
                            linkedHashSet.add(campaignPathInfo.campaignId);
                            campaignEvaluator2.g(campaignPathInfo);
                        }
                        moduleCacheManager.addCampaignPath(campaignPathInfo);
                    }
                    ModuleCacheManager moduleCacheManager2 = campaignEvaluator2.repository;
                    // This call sits after the loop, so the status is set only once all loaded
                    // paths have been added to the cache.
                    moduleCacheManager2.updateEvaluationPathAvailableStatus(campaignModule);
                    // The failure report goes out only when at least one path expired. Example:
                    // three paths with one expired produce a single-element set; with none
                    // expired, onCampaignEvaluationFailed is never called.
                    if (!linkedHashSet.isEmpty()) {
                        moduleCacheManager2.onCampaignEvaluationFailed(campaignModule, EvaluationFailure.SECONDARY_PATH_TIME_EXPIRED, linkedHashSet);
                    }
                    campaignEvaluator2.d();
                    Logger2.log(sdkInstance.getLogger(), 0, null, null, new CampaignPathLog(campaignEvaluator2, 10), 7);
                    return;
                } catch (Throwable th) {
                    // Logged at level 1 with the throwable, unlike the level 0 progress lines.
                    // This covers a failing session read and a failing cache update alike, and the
                    // job ends without the completion log.
                    Logger2.log(sdkInstance.getLogger(), 1, th, null, new CampaignPathLog(campaignEvaluator2, 11), 4);
                    return;
                }
            default:
                Context context = campaignEvaluator2.context;
                CampaignModule campaignModule2 = campaignEvaluator2.module;
                try {
                    Logger2.log(sdkInstance.getLogger(), 0, null, null, new CampaignHandlerLog(campaignEvaluator2, 6), 7);
                    CampaignSession session = CacheFactory.getCampaignSession(context, sdkInstance);
                    // The ids are read before deleteCampaigns runs, so the work to cancel comes
                    // from the campaigns still stored at that point.
                    Iterator it2 = session.getCampaignIds(campaignModule2).iterator();
                    while (it2.hasNext()) {
                        // Each id is turned into a work tag by FileHelper.getWorkTag, and
                        // cancelWork is called once per id.
                        FileHelper.cancelWork(context, FileHelper.getWorkTag(sdkInstance, (String) it2.next()));
                    }
                    session.deleteCampaigns(campaignModule2);
                    campaignEvaluator2.repository.deleteCache(campaignModule2);
                    Logger2.log(sdkInstance.getLogger(), 0, null, null, new CampaignHandlerLog(campaignEvaluator2, 7), 7);
                    return;
                } catch (Throwable th2) {
                    Logger2.log(sdkInstance.getLogger(), 1, th2, null, new CampaignHandlerLog(campaignEvaluator2, 8), 4);
                    return;
                }
        }
    }
}
