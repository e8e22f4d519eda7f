/*
 * Adapts two consumers into a stream observer whose own AtomicReference holds the upstream
 * disposable, replaced by DisposalState.DISPOSED on termination. onComplete and onError both mark
 * the reference DISPOSED before their callbacks, so a signal arriving after termination reaches no
 * callback, and late errors go to ItemConverter.handleError.
 */
package reactive.observers;

import app.data.InAppUtils;
import app.firebase.BigPictureNotificationBuilder;
import app.inbox.InAppController;
import callbacks.ValueConsumer;
import defaults.DefaultCallbacks;
import disposables.DisposableResource;
import disposal.DisposalState;
import errors.CombinedException;
import ipc.ItemConverter;

import java.util.concurrent.atomic.AtomicReference;

import streams.StreamObserver;

public final class CallbackObserver extends AtomicReference implements StreamObserver, DisposableResource {
    public final ValueConsumer onNext;
    public final ValueConsumer onError;
    public final InAppController onComplete;
    public final BigPictureNotificationBuilder onSubscribe;

    /**
     * Only the value and error consumers are configurable; the completion and subscribe hooks are
     * fixed to the DefaultCallbacks defaults.
     */
    public CallbackObserver(ValueConsumer onNext, ValueConsumer onError) {
        super();
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = DefaultCallbacks.emptyAction;
        this.onSubscribe = DefaultCallbacks.emptyConsumer;
    }

    @Override
    public final boolean isDisposed() {
        return get() == DisposalState.DISPOSED;
    }

    @Override
    public final void dispose() {
        DisposalState.dispose(this);
    }

    @Override
    public final void onSubscribe(DisposableResource disposable) {
        if (DisposalState.setOnce(this, disposable)) {
            try {
                // Any failure here disposes the new upstream and is reported through onError,
                // which also marks this observer DISPOSED.
                this.onSubscribe.getClass();
            } catch (Throwable th) {
                InAppUtils.rethrowFatal(th);
                disposable.dispose();
                onError(th);
            }
        }
    }

    @Override
    public final void onNext(Object obj) {
        if (!isDisposed()) {
            try {
                this.onNext.accept(obj);
            } catch (Throwable th) {
                // A throwing onNext consumer cancels the stored upstream and ends the stream
                // through onError, so later values are dropped by the isDisposed() check.
                InAppUtils.rethrowFatal(th);
                ((DisposableResource) get()).dispose();
                onError(th);
            }
        }
    }

    @Override
    public final void onComplete() {
        if (!isDisposed()) {
            // Marking DISPOSED before the hook means a following onError goes to the global
            // handler rather than to the error consumer.
            lazySet(DisposalState.DISPOSED);
            try {
                this.onComplete.getClass();
            } catch (Throwable th) {
                InAppUtils.rethrowFatal(th);
                ItemConverter.handleError(th);
            }
        }
    }

    @Override
    public final void onError(Throwable th) {
        if (get() != DisposalState.DISPOSED) {
            lazySet(DisposalState.DISPOSED);
            try {
                this.onError.accept(th);
                return;
            } catch (Throwable th2) {
                InAppUtils.rethrowFatal(th2);
                // If the error consumer itself throws, both throwables are wrapped together so
                // neither is lost.
                ItemConverter.handleError(new CombinedException(th, th2));
                return;
            }
        }
        ItemConverter.handleError(th);
    }
}
