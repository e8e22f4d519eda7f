/*
 * Holds one request for a Uri: the target, a retry counter starting at zero, a Scheduler created
 * for this request, a replaceable callback, and an items list that is left null until assigned.
 */
package uri.request;

import android.net.Uri;

import app.firebase.BigPictureNotificationBuilder;

import java.util.List;

import scheduling.Scheduler;

public final class UriRequest {
    public List items;
    public final Scheduler cache;
    public UriRequestCallback callback;
    public int retryCount;
    public final Uri uri;

    public UriRequest(Uri uri) {
        this.cache = new Scheduler();
        this.callback = new BigPictureNotificationBuilder(11);
        this.retryCount = 0;
        this.uri = uri;
    }
}
