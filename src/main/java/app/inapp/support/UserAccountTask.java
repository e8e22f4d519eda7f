/*
 * Runs one in-app maintenance action for a CampaignEvaluator's context and SDK instance, with the
 * action picked by the index fixed at construction. Each branch gets the per-instance
 * InAppController, CampaignRepository or cache manager from CampaignRepositoryHolder and calls it
 * to start a session, log out, clear data under a trigger point, reset the module, or reset in-app
 * state. Several indices run identical steps: 0 and 1, 2 and 3, 4 and 5, 6 and 7, 8 and 9, 10 and
 * 11, 12 and 15, 13 and 14, and 16 with every index above 16 or below 0. Only the session-start
 * pair catches errors.
 */
package app.inapp.support;

import android.content.Context;
import app.inapp.CampaignRepositoryHolder;
import app.inapp.InAppController;
import logging.Logger2;
import app.media.ThreadSafeHolder;
import core.model.SdkInstance;
import core.model.DataClearRequestTriggerPoint;

public final class UserAccountTask implements Runnable {
    // Selects which action run() performs
    public final int index;
    /**
     * Supplies the context and sdkInstance that every branch passes on; run() reads these fields
     * when it executes, not at construction.
     */
    public final CampaignEvaluator owner;

    public UserAccountTask(CampaignEvaluator owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run() {
        final CampaignEvaluator owner = this.owner;
        // Any index outside 0 to 16, negative ones included, reaches the default branch and resets
        // in-app state.
        switch (index) {
            case 0: {
                final ThreadSafeHolder holder;
                // The order matters: if initialise() throws, startSession() is never called, and
                // the Throwable is logged instead of rethrown, so run() returns normally.
                try {
                    holder = CampaignRepositoryHolder.holder;
                    CampaignRepository repo;
                    repo = CampaignRepositoryHolder.getRepository(owner.context, owner.sdkInstance);
                    repo.initialise();
                    CampaignRepositoryHolder.getController(owner.sdkInstance).startSession(owner.context);
                } catch (Throwable error) {
                    // The failure log passes the caught error and a message supplier built with
                    // index 5, whose text names onSdkInitialised(), to Logger2.log.
                    final InAppModuleMessageSupplier message = new InAppModuleMessageSupplier(owner, 5);
                    Logger2.log(owner.sdkInstance.getLogger(), 1, error, null, message, 4);
                }
                break;
            }

            case 1: {
                final ThreadSafeHolder holder;
                try {
                    holder = CampaignRepositoryHolder.holder;
                    CampaignRepository repo;
                    repo = CampaignRepositoryHolder.getRepository(owner.context, owner.sdkInstance);
                    repo.initialise();
                    CampaignRepositoryHolder.getController(owner.sdkInstance).startSession(owner.context);
                } catch (Throwable error) {
                    final InAppModuleMessageSupplier message = new InAppModuleMessageSupplier(owner, 5);
                    Logger2.log(owner.sdkInstance.getLogger(), 1, error, null, message, 4);
                }
                break;
            }

            case 2: {
                final ThreadSafeHolder holder;
                holder = CampaignRepositoryHolder.holder;
                // This branch and all those below have no try block, so an exception from the
                // holder lookup or the controller call leaves run() and reaches whatever executes
                // this task.
                CampaignRepositoryHolder.getController(owner.sdkInstance).onLogout(owner.context);
                break;
            }

            case 3: {
                final ThreadSafeHolder holder;
                holder = CampaignRepositoryHolder.holder;
                CampaignRepositoryHolder.getController(owner.sdkInstance).onLogout(owner.context);
                break;
            }

            case 4: {
                final ThreadSafeHolder holder;
                holder = CampaignRepositoryHolder.holder;
                // Indices 4 and 5 clear in-app data directly, while 6 and 7 send the same
                // DELETE_USER trigger point through onDataClearRequest instead.
                CampaignRepositoryHolder.getController(owner.sdkInstance).clearInAppData(owner.context, owner.sdkInstance, DataClearRequestTriggerPoint.DELETE_USER);
                break;
            }

            case 5: {
                final ThreadSafeHolder holder;
                holder = CampaignRepositoryHolder.holder;
                CampaignRepositoryHolder.getController(owner.sdkInstance).clearInAppData(owner.context, owner.sdkInstance, DataClearRequestTriggerPoint.DELETE_USER);
                break;
            }

            case 6: {
                final ThreadSafeHolder holder;
                holder = CampaignRepositoryHolder.holder;
                CampaignRepositoryHolder.getController(owner.sdkInstance).onDataClearRequest(owner.context, owner.sdkInstance, DataClearRequestTriggerPoint.DELETE_USER);
                break;
            }

            case 7: {
                final ThreadSafeHolder holder;
                holder = CampaignRepositoryHolder.holder;
                CampaignRepositoryHolder.getController(owner.sdkInstance).onDataClearRequest(owner.context, owner.sdkInstance, DataClearRequestTriggerPoint.DELETE_USER);
                break;
            }

            case 8: {
                final ThreadSafeHolder holder;
                holder = CampaignRepositoryHolder.holder;
                SdkInstance sdkInstance;
                sdkInstance = owner.sdkInstance;
                final InAppController controller = CampaignRepositoryHolder.getController(sdkInstance);
                final Context context = owner.context;
                // The module is reset before the per-instance cache is cleared, and both calls use
                // the same captured context; if resetModule throws, the cache is left uncleared.
                controller.resetModule(context, sdkInstance);
                CampaignRepositoryHolder.getCacheManager(owner.sdkInstance).clear(context);
                break;
            }

            case 9: {
                final ThreadSafeHolder holder;
                holder = CampaignRepositoryHolder.holder;
                SdkInstance sdkInstance;
                sdkInstance = owner.sdkInstance;
                final InAppController controller = CampaignRepositoryHolder.getController(sdkInstance);
                final Context context = owner.context;
                controller.resetModule(context, sdkInstance);
                CampaignRepositoryHolder.getCacheManager(owner.sdkInstance).clear(context);
                break;
            }

            case 10: {
                final ThreadSafeHolder holder;
                holder = CampaignRepositoryHolder.holder;
                // This is the same data clear path as indices 6 and 7, tagged UNREGISTER_USER;
                // indices 13 and 14 tag it ENVIRONMENT_SWITCH.
                CampaignRepositoryHolder.getController(owner.sdkInstance).onDataClearRequest(owner.context, owner.sdkInstance, DataClearRequestTriggerPoint.UNREGISTER_USER);
                break;
            }

            case 11: {
                final ThreadSafeHolder holder;
                holder = CampaignRepositoryHolder.holder;
                CampaignRepositoryHolder.getController(owner.sdkInstance).onDataClearRequest(owner.context, owner.sdkInstance, DataClearRequestTriggerPoint.UNREGISTER_USER);
                break;
            }

            case 12: {
                final ThreadSafeHolder holder;
                final CampaignRepository repo;
                holder = CampaignRepositoryHolder.holder;
                // Clears only the repository's data through clearData(), with no controller call;
                // index 15 repeats this step.
                repo = CampaignRepositoryHolder.getRepository(owner.context, owner.sdkInstance);
                repo.clearData();
                break;
            }

            case 13: {
                final ThreadSafeHolder holder;
                holder = CampaignRepositoryHolder.holder;
                CampaignRepositoryHolder.getController(owner.sdkInstance).onDataClearRequest(owner.context, owner.sdkInstance, DataClearRequestTriggerPoint.ENVIRONMENT_SWITCH);
                break;
            }

            case 14: {
                final ThreadSafeHolder holder;
                holder = CampaignRepositoryHolder.holder;
                CampaignRepositoryHolder.getController(owner.sdkInstance).onDataClearRequest(owner.context, owner.sdkInstance, DataClearRequestTriggerPoint.ENVIRONMENT_SWITCH);
                break;
            }

            case 15: {
                final ThreadSafeHolder holder;
                final CampaignRepository repo;
                holder = CampaignRepositoryHolder.holder;
                repo = CampaignRepositoryHolder.getRepository(owner.context, owner.sdkInstance);
                repo.clearData();
                break;
            }

            case 16: {
                final ThreadSafeHolder holder;
                holder = CampaignRepositoryHolder.holder;
                // resetInApp takes only the context; the SDK instance decides which controller
                // receives the call.
                CampaignRepositoryHolder.getController(owner.sdkInstance).resetInApp(owner.context);
                break;
            }

            default: {
                final ThreadSafeHolder holder;
                holder = CampaignRepositoryHolder.holder;
                CampaignRepositoryHolder.getController(owner.sdkInstance).resetInApp(owner.context);
                break;
            }
        }
    }
}
