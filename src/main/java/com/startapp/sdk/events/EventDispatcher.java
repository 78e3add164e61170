package com.startapp.sdk.events;

import androidx.annotation.NonNull;

/**
 * Receives the events that an attached {@link com.startapp.sdk.eventfilter.EventFilter
 * EventFilter} listens for.
 */
public interface EventDispatcher {
    /**
     * Dispatches an event.
     *
     * @param event The event.
     */
    void dispatch(@NonNull Object event);
}
