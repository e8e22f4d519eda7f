/*
 * Builds a click-debug-metadata log line lazily: the text is only assembled when invoke() runs. A
 * kind of 0 names onSyncFailure(), and every other kind names getUpdatedDebugMeta().
 */
package campaigns.brilebex;

import kotlin.jvm.functions.Function0;

import brilebex.BrileBexClickDebugMetaData;

public final class DebugMetaLog implements Function0 {
   public final int kind;
   public final BrileBexClickTracker handler;
   public final BrileBexClickDebugMetaData debugMeta;

   @Override
   public final Object invoke() {
      // The debugMeta object is concatenated, so its own toString() supplies the printed content.
      switch (this.kind) {
         case 0:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler onSyncFailure(): updated debug meta " + this.debugMeta;
         default:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler getUpdatedDebugMeta(): " + this.debugMeta;
      }
   }

   public DebugMetaLog(BrileBexClickTracker handler, BrileBexClickDebugMetaData debugMeta, int kind) {
      this.kind = kind;
      this.handler = handler;
      this.debugMeta = debugMeta;
   }
}
