package app.runner;

import kotlin.jvm.functions.Function0;

import storage.LocalRepositoryImpl;

/**
 * Builds a log message for the campaign handler or the local repository; {@code kind} selects
 * which one.
 */
public final class LazyLogMessage implements Function0 {

  /**
   * The string is built only when invoke() runs, not when the object is created.
   */
  @Override
  public Object invoke() {
    // kind 0 expects a CampaignHandler source; any other value falls to the default and expects
    // a CardTemplate. A source of the wrong type throws ClassCastException. A null source throws
    // NullPointerException.
    switch (kind) {
      case 0:
        {
        ((CampaignHandler) source$).getClass();
        return "TriggerEvaluator_2.4.0_CampaignHandler scheduleHasNotProcessing() : campaignId = "
            + campaignId + ", duration = " + duration;
      }
      default:
        {
        ((LocalRepositoryImpl) source$).getClass();
        return "TriggerEvaluator_2.4.0_LocalRepositoryImpl updateExpiryTimeForCampaign() : "
            + campaignId + ", " + duration;
      }
    }
  }

  public final int kind;

  public final Object source$;

  public final String campaignId;

  public final long duration;

  public LazyLogMessage(
      final Object source,
      final String campaignId,
      long duration,
      final int kind) {
    this.kind = kind;
    this.source$ = source;
    this.campaignId = campaignId;
    this.duration = duration;
  }
}
