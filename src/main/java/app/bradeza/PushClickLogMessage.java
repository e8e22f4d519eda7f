/*
 * Builds a push-click log line only when invoke runs, by joining the tracker's a field with one of
 * three fixed onCreate() texts chosen by kind.
 */
package app.bradeza;

import com.moengage.hms.pushkit.PushClickTracker;

import util.StringUtils;

import kotlin.jvm.functions.Function0;

public final class PushClickLogMessage implements Function0 {
	public final int kind;
	public final PushClickTracker tracker;

	public PushClickLogMessage(PushClickTracker tracker, int kind) {
		this.kind = kind;
		this.tracker = tracker;
	}


	@Override
	public final Object invoke() {
		PushClickTracker tracker = this.tracker;
		switch (this.kind) {
			case 0: {
				int trackerConstant = PushClickTracker.b;
				return StringUtils.concat(new StringBuilder(), tracker.a, " onCreate() : Will to process notification click.");
			}
			case 1: {
				int trackerConstant = PushClickTracker.b;
				return StringUtils.concat(new StringBuilder(), tracker.a, " onCreate() : Not a push from MoEngage Platform");
			}
			// Any kind other than 0 or 1 gets the bare onCreate() prefix with no detail after it.
			default: {
				int trackerConstant = PushClickTracker.b;
				return StringUtils.concat(new StringBuilder(), tracker.a , " onCreate() : ");
			}
		}
	}
}
