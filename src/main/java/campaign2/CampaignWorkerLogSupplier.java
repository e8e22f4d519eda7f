/*
 * Builds log messages for a campaign evaluation worker on demand, chosen by kind. Kinds 0 to 3
 * report aborting for a missing campaign id, a missing module name, a missing instance id and an
 * uninitialised instance. Each message starts with a value read from the worker and is joined
 * through StringUtils.buildString only when invoke is called.
 */
package campaign2;

import com.moengage.trigger.evaluator.internal.work.CampaignEvaluationWorker;

import util.StringUtils;

import kotlin.jvm.functions.Function0;

public final class CampaignWorkerLogSupplier implements Function0 {
    public final int kind;
    public final CampaignEvaluationWorker worker;

    public CampaignWorkerLogSupplier(CampaignEvaluationWorker campaignEvaluationWorker, int kind) {
        this.kind = kind;
        this.worker = campaignEvaluationWorker;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return StringUtils.buildString(new StringBuilder(), this.worker.b, " doWork() : Cannot evaluate without campaign-id, aborting.");
            case 1:
                return StringUtils.buildString(new StringBuilder(), this.worker.b, " doWork() : Cannot evaluate without module name, aborting.");
            case 2:
                return StringUtils.buildString(new StringBuilder(), this.worker.b, " doWork() : Cannot evaluate, instance id not found, aborting");
            case 3:
                return StringUtils.buildString(new StringBuilder(), this.worker.b, " doWork() : Cannot evaluate, instance not initialised, aborting");
            // Any kind outside 0 to 3, negative values included, gets only the bare doWork prefix.
            default:
                return StringUtils.buildString(new StringBuilder(), this.worker.b, " doWork() : ");
        }
    }
}
