/*
 * Supplies fixed log texts for the click handler's steps; kind picks the text when invoke() runs.
 * SyncTask uses kind 2 before a synchronous sync and kind 3 when that sync throws.
 */
package campaigns.brilebex;

import kotlin.jvm.functions.Function0;

public final class HandlerLogMessage implements Function0 {
   public final int kind;
   public final BrileBexClickTracker handler;

   @Override
   public final Object invoke() {
      // Some kinds give identical text: 5 and 7, 8 and 9, and 14 and the default. For those, the
      // log line alone does not show which kind built it.
      switch (this.kind) {
         case 0:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler getBrileBexParams(): ";
         case 1:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler getBrileBexParams(): required param not available returning null";
         case 2:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler syncBrileBexClicksSynchronously(): syncing pending click data ";
         case 3:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler syncBrileBexClicksSynchronously(): ";
         case 4:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler handleIntent(): ";
         case 5:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler scheduleRetry(): ";
         case 6:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler scheduleRetry(): scheduling retry not required in background";
         case 7:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler scheduleRetry(): ";
         case 8:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler onAppBackground(): ";
         case 9:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler onAppBackground(): ";
         case 10:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler processIntent():";
         case 11:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler processIntent(): data tracking disabled";
         case 12:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler processIntent(): required param not available";
         case 13:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler processIntent(): ";
         case 14:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler syncBrileBexClickData(): ";
         // Reached for 15, for any larger value and for any negative kind, so invoke() never fails
         // on an unexpected number.
         default:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler syncBrileBexClickData(): ";
      }
   }

   /**
    * handler is stored, but invoke() never reads it; only kind affects the result.
    */
   public HandlerLogMessage(BrileBexClickTracker handler, int kind) {
      this.kind = kind;
      this.handler = handler;
   }
}
