package com.google.android.gms.games.event;

/** Stand-in for a Play Games event: its id, which also serves as its name, and the player's count. */
public class Event {
    private final String eventId;
    private final long value;

    public Event(String eventId, long value) {
        this.eventId = eventId;
        this.value = value;
    }

    public String getName() {
        return eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public long getValue() {
        return value;
    }
}
