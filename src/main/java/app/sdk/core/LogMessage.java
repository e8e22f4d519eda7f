/*
 * Builds log text for several components, each line carrying one boolean and one extra value.
 * owner and argument are typed Object, and invoke() casts them according to kind, so the creator
 * must pass the types that kind expects or a ClassCastException is thrown at invoke time. For
 * example, kind 3 needs an HtmlInAppViewEngine owner and a View argument, and kind 5 needs a
 * TaskHandler and a Job.
 */
package app.sdk.core;

import app.runner.CampaignEvaluator;

import android.app.Activity;
import android.view.View;

import kotlin.jvm.functions.Function0;

import app.inapp.CardExpiryChecker;

import app.jobs.Job;

import app.jobs.TaskHandler;

import app.cards2.CardSyncManager;

import core.reporting.ReportsHandler;

import inapp.view.HtmlInAppViewEngine;

import util.StringUtils;

public final class LogMessage implements Function0 {

    public final int kind;
    public final boolean flag;
    public final Object owner;
    public final Object argument;

    public LogMessage(Object owner, Object argument, boolean flag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
        this.flag = flag;
    }

    /**
     * Differs from the other constructor only in parameter order; both set the same four fields.
     */
    public LogMessage(Object owner, boolean flag, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {

        String tag = "Core_ComplianceHelper ";

        switch (this.kind) {
            case 0:
                ((CampaignEvaluator) this.owner).getClass();
                return tag + "updateFeatureStatus(): " + this.argument + ", " + this.flag;
            case 1:
                ((CardExpiryChecker) this.owner).getClass();
                return "InApp_10.1.0_ConfigurationChangeHandler onConfigurationChanged() : " + this.flag + " , " + ((Activity) this.argument);
            case 2:
                // Kind 2 casts no owner, so any object's toString() is appended. The argument must
                // be a String, and the helper receives the builder plus that String and the
                // character '}'.
                return StringUtils.appendAndToString(new StringBuilder("InApp_10.1.0_InAppModuleManager isNudgePositionVisible(): ")
                        .append(this.owner).append(" : ").append(this.flag).append(" : "), (String) this.argument, '}');
            case 3:
                Object owner = this.owner;
                View view = (View) this.argument;
                View findViewById = view.findFocus();
                // findFocus() returns null when neither the view nor any descendant holds focus,
                // and focusId then prints as null; otherwise it prints the focused view's id.
                return ((HtmlInAppViewEngine) owner).viewTag + " handleBackPress(): onFocusChanged() : id: " + view.getId() + " hasFocus:" + this.flag + " focusId: " + (findViewById != null ? Integer.valueOf(findViewById.getId()) : null);
            case 4:
                ((ReportsHandler) this.owner).getClass();
                return "Core_ReportsHandler syncData() : triggerPoint: " + this.argument + ", shouldAuthenticateRequest: " + this.flag;
            case 5:
                TaskHandler jobScheduler2 = (TaskHandler) this.owner;
                Job job = (Job) this.argument;
                jobScheduler2.getClass();
                // Job.getTag() is called on the argument, so a null job throws here.
                return "Core_TaskHandlerImpl canAddJobToQueue() : Job with tag " + job.getTag() + " can be added to queue? " + this.flag;
            // Every kind from 6 upward, and any negative kind, treats owner as a CardSyncManager.
            default:
                ((CardSyncManager) this.owner).getClass();
                return "CardsCore_3.4.0_CardSyncManager notifySyncComplete(): syncType: " + this.argument + ", hasNewUpdates:" + this.flag;
        }
    }
}
