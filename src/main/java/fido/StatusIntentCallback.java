/*
 * Receives a status and a pending intent through zzb and forwards both, together with the task
 * completion source held since construction, to SdkUtils.setTaskResult.
 */
package fido;

import android.app.PendingIntent;

import app.push.SdkUtils;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.fido.zzq;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Hands the received status and pending intent to the task completion source.
 */
public final class StatusIntentCallback extends zzq {
    public final TaskCompletionSource completionSource;

    public StatusIntentCallback(TaskCompletionSource taskCompletionSource) {
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final void zzb(Status status, PendingIntent pendingIntent) {
        // Adds no logic of its own; each call forwards to the same completion source.
        SdkUtils.setTaskResult(status, pendingIntent, this.completionSource);
    }
}
