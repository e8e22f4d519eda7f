/*
 * Builds observer log text on demand by joining the owner's tag with an addObserver() or
 * notifyObservers() suffix.
 */
package app.logging2;

import notifier.CampaignData;

import util.StringUtils;

import kotlin.jvm.functions.Function0;

public final class ObserverLogMessage implements Function0 {
	public final CampaignData owner;
	public final int kind;

	public ObserverLogMessage(CampaignData owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final Object invoke() {
		// Kinds 0 and 1 differ only by a space before the colon. Kind 2 and every kind other than
		// 0 or 1 yield the same notifyObservers() text.
		switch(kind) {
			case 0:
				return StringUtils.concat(new StringBuilder(), (String)this.owner.tag, " addObserver(): ");
			case 1:
				return StringUtils.concat(new StringBuilder(), (String)this.owner.tag, " addObserver() : ");
			case 2:
				return StringUtils.concat(new StringBuilder(), (String)this.owner.tag, " notifyObservers() : ");
			default:
				return StringUtils.concat(new StringBuilder(), (String)this.owner.tag, " notifyObservers() : ");
		}
	}
}
