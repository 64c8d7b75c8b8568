/*
 * LoadEventsResult always reports success here, whereas the service's status can report a failed
 * load.
 */
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play Games' events service; Games.Events implements it. */
public interface Events {
    void increment(GoogleApiClient client, String eventId, int incrementAmount);

    PendingResult<LoadEventsResult> load(GoogleApiClient client, boolean forceReload);

    class LoadEventsResult implements Result {
        private final EventBuffer events;

        public LoadEventsResult(EventBuffer events) {
            this.events = events;
        }

        public EventBuffer getEvents() {
            return events;
        }

        public Status getStatus() {
            return new Status(true);
        }
    }
}
