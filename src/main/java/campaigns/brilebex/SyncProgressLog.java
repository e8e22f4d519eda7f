/*
 * Builds the per-click log lines of a synchronous sync lazily, when invoke() runs. SyncTask passes
 * kind 0 before each send, 1 after a success and 2 on an error. Any other kind gives the
 * onSyncFailure() "dropping" text.
 */
package campaigns.brilebex;

import util.StringUtils;

import kotlin.jvm.functions.Function0;

import brilebex.BrileBexClickMeta;

public final class SyncProgressLog implements Function0 {
   public final int kind;
   public final BrileBexClickTracker handler;
   public final BrileBexClickMeta clickData;

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            StringBuilder syncingBuilder = new StringBuilder("CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler syncBrileBexClicksSynchronously(): ");
            // getCampaignInfo() is called only inside invoke(), so a null clickData fails when the
            // message is built, not when the log object is created.
            return StringUtils.appendAndBuild(syncingBuilder, this.clickData.getCampaignInfo(), " syncing");
         case 1:
            StringBuilder syncedBuilder = new StringBuilder("CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler syncBrileBexClicksSynchronously(): ");
            return StringUtils.appendAndBuild(syncedBuilder, this.clickData.getCampaignInfo(), " synced");
         case 2:
            StringBuilder failedBuilder = new StringBuilder("CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler syncBrileBexClicksSynchronously(): ");
            return StringUtils.appendAndBuild(failedBuilder, this.clickData.getCampaignInfo(), " syncing failed,  skipping remaining click data");
         default:
            // This branch covers kind 3 and every value outside 0 to 2.
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler onSyncFailure(): dropping " + this.clickData.getCampaignInfo();
      }
   }

   public SyncProgressLog(BrileBexClickTracker handler, BrileBexClickMeta clickData, int kind) {
      this.kind = kind;
      this.handler = handler;
      this.clickData = clickData;
   }
}
