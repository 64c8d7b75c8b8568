package com.google.android.gms.games.event;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

/** Stand-in for Play Games' buffer of events. */
public class EventBuffer extends AbstractDataBuffer<Event> {
    public EventBuffer(List<Event> events) {
        super(events);
    }
}
