package sdk.operation.blocker;

import android.content.Context;

import app.settings.model.SdkErrorReason;

import core.model.SdkInstance;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import logging.Logger2;

/**
 * The reasons that currently block an SDK instance's operations, re-evaluated one reason at a
 * time.
 */
public final class SdkOperationBlockerManager {
    public final SdkInstance sdkInstance;

    private final Set<SdkErrorReason> blockers = Collections.synchronizedSet(new LinkedHashSet<>());

    public SdkOperationBlockerManager(SdkInstance sdkInstance) {
        this.sdkInstance = sdkInstance;
    }

    public final Set<SdkErrorReason> getBlockers() {
        return blockers;
    }

    /**
     * Evaluates the reason against the instance's current state and adds or removes its blocker.
     * Only the account state is known here: the remote config says whether the account is
     * enabled.
     */
    public final void checkError(Context context, SdkErrorReason reason) {
        Logger2 logger = sdkInstance.getLogger();
        if (reason == SdkErrorReason.ACCOUNT_SUSPENDED) {
            if (sdkInstance.getRemoteConfig().isAppEnabled()) {
                Logger2.log(logger, 0, null, null, new BlockerStateLog(this, 1), 7);
                blockers.remove(reason);
            } else {
                Logger2.log(logger, 2, null, null, new BlockerStateLog(this, 2), 6);
                blockers.add(reason);
            }
        }
    }
}
