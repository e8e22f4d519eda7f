/*
 * Builds a log line about the extracted campaignInfo lazily, when invoke() runs. A kind of 0 names
 * getBrileBexParams(), and any other kind names processIntent().
 */
package campaigns.brilebex;

import util.StringUtils;

import kotlin.jvm.functions.Function0;

public final class ExtractedParamsLog implements Function0 {
   public final int kind;
   public final BrileBexClickTracker handler;
   public final String campaignInfo;

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler getBrileBexParams(): param available, campaignInfo = " + this.campaignInfo;
         default:
            // A null campaignInfo is printed as the text "null" and is never passed to
            // StringUtils.wrap.
            return "CAMPAIGNS_CORE_1.5.0_BrileBexClickHandler processIntent(): extracted params " + (this.campaignInfo == null ? "null" : (Object)StringUtils.wrap("BrileBexParams(campaignInfo=", ')', this.campaignInfo));
      }
   }

   public ExtractedParamsLog(BrileBexClickTracker handler, String campaignInfo, int kind) {
      this.kind = kind;
      this.handler = handler;
      this.campaignInfo = campaignInfo;
   }
}
