/*
 * Lazily builds an event log line: a nonzero id yields a deletion text with the whole event, and
 * zero yields the event's formatted details.
 */
package db;

import app.functions.ContextUtils;

import entity.DataPointEntity;

import kotlin.jvm.functions.Function0;

public final class EventLogMessage implements Function0 {
    private final int id;
    private final UserDeletionHandler repository;
    private final DataPointEntity event;

    public EventLogMessage(UserDeletionHandler repository, DataPointEntity event, int id) {
        this.id = id;
        this.repository = repository;
        this.event = event;
    }

    @Override
    public final Object invoke() {
        if (this.id != 0) {
            this.repository.getClass();
            // Concatenation uses the event's toString, so a null event prints as null.
            return "Core_AnalyticsLocalRepositoryImpl deleteDataPoint() : Deleting data point: " + this.event;
        } else {
            this.repository.getClass();
            // The newline puts the formatted details on their own line; a null event throws
            // NullPointerException here.
            return "Core_AnalyticsLocalRepositoryImpl addEvent() Event \n: " + ContextUtils.format(this.event.details);
        }
    }
}
