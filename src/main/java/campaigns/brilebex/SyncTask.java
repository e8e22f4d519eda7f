/*
 * Runs click-tracking work on the thread given this Runnable. Stage 0 hands off to the handler's
 * scheduleClickTrackSync. Any other stage drains the stored click metas synchronously: each is
 * sent, deleted from the store on success, and on an error response it is passed to
 * trackBrileBexClick with the status code and the run ends.
 */
package campaigns.brilebex;

import android.content.Context;

import api.response.ApiResponse;
import api.response.ErrorResponse;
import api.response.SuccessResponse;

import app.media.ThreadSafeHolder;
import app.brilebex.BrileBexClickStore;

import core.model.SdkInstance;

import storage2.StorageProvider;

import core.AppContext;

import brilebex.BrileBexClickMeta;

import logging.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

public final class SyncTask implements Runnable {
   public final int stage;
   public final BrileBexClickTracker handler;
   public final Context context;

   @Override
   public final void run() {
      BrileBexClickTracker handler = this.handler;
      Context context = this.context;
      // Only 0 is special; every other stage value takes the synchronous drain path.
      switch (this.stage) {
         case 0:
            handler.scheduleClickTrackSync(context);
            break;
         default:
            SdkInstance sdkInstance = handler.sdkInstance;
            try {
               Logger2.log(sdkInstance.getLogger(), 0, null, null, new HandlerLogMessage(handler, 2), 7);
               ThreadSafeHolder holder = BrileBexClickStore.holder;
               BrileBexClickStore store = BrileBexClickStore.getStore(context, sdkInstance);
               AppContext appContext = StorageProvider.INSTANCE.getOrCreateCache(context);
               // The batch is read before any send, so the inner loop works on a snapshot of the
               // store.
               ArrayList clickMetas = store.getClickMetas();

               // Sync batches until the store is empty; stop on the first failure.
               while(!clickMetas.isEmpty()) {
                  Iterator iterator = clickMetas.iterator();

                  while(iterator.hasNext()) {
                     BrileBexClickMeta clickMeta = (BrileBexClickMeta)iterator.next();
                     Logger2.log(sdkInstance.getLogger(), 0, null, null, new SyncProgressLog(handler, clickMeta, 0), 7);
                     // A response that is neither a SuccessResponse nor an ErrorResponse leaves
                     // the meta in the store and moves on to the next one.
                     ApiResponse response = store.sendClickTracking(clickMeta, appContext);
                     if (response instanceof SuccessResponse) {
                        Logger2.log(sdkInstance.getLogger(), 0, null, null, new SyncProgressLog(handler, clickMeta, 1), 7);
                        // Deleting by id after a success is what lets the re-read at the end of
                        // the batch eventually return an empty list.
                        store.deleteClickMeta(clickMeta.getId());
                     } else if (response instanceof ErrorResponse) {
                        handler.trackBrileBexClick(context, clickMeta, ((ErrorResponse)response).getStatusCode());
                        Logger2.log(sdkInstance.getLogger(), 2, null, null, new SyncProgressLog(handler, clickMeta, 2), 6);
                        // Returning here ends both loops, so later metas stay stored for a future
                        // run.
                        return;
                     }
                  }

                  // The store is read again so that clicks stored during this pass are also sent
                  // before the task ends.
                  clickMetas = store.getClickMetas();
               }
            } catch (Throwable e) {
               Logger2.log(sdkInstance.getLogger(), 1, e, null, new HandlerLogMessage(handler, 3), 4);
            }
      }

   }

   public SyncTask(BrileBexClickTracker handler, Context context, int stage) {
      this.stage = stage;
      this.handler = handler;
      this.context = context;
   }
}
