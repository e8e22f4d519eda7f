/*
 * Produces the foreground flush scheduling log line, appending the time captured at construction
 * as a plain decimal long.
 */
package core.reporting;

import kotlin.jvm.functions.Function0;

public final class PeriodicFlushLogMessage implements Function0 {

  public final long time;

  public PeriodicFlushLogMessage(long time) {
    super();
    this.time = time;
  }

  @Override
  public final Object invoke() {
    return "Core_ReportsManager setupForegroundPeriodicFlush() : Scheduling sync, time: " + this.time;
  }
}
