/*
 * Defers building event log output. Kind 0 returns a text line with the event's toString, and any
 * other kind returns a one-item list holding the event serialised to JSON under the label Event.
 */
package app.logging2;

import app.debugger.LogData;

import core.model.Event;

import app.logging.JsonUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class EventLogMessage implements Function0 {
	public final int kind;
	public final Event event;

	public EventLogMessage(Event event, int kind) {
		this.kind = kind;
		this.event = event;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				return "Core_Notifier onEventTracked() : Even: " + this.event;
			default:
				return CollectionsKt.listOf(new LogData("Event", JsonUtils.toJson(Event.Companion.serializer(), this.event)));
		}
	}
}
