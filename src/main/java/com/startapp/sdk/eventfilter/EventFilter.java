package com.startapp.sdk.eventfilter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.startapp.sdk.events.EventDispatcher;

/**
 * The base of every filter. A plain instance, as created by {@link EventFilterFactory} for
 * malformed or unsupported configuration data, matches nothing.
 */
public class EventFilter {
    /**
     * Tests whether a given object matches this filter.
     *
     * @param arg The object to test.
     * @return {@code true} if the object matches this filter, {@code false} otherwise.
     */
    public boolean matches(@NonNull Object arg) {
        // Every object gets false here, so a filter made from unusable configuration drops all
        // events instead of failing. Its attach and detach do nothing and may be called in any
        // order or repeatedly, as the factory test does.
        return false;
    }

    /**
     * Attaches this filter to the given context, so that events it listens for are handed to the
     * given dispatcher. A plain filter listens for nothing.
     *
     * @param context    The context.
     * @param dispatcher The dispatcher that receives the events.
     * @throws Exception If the filter cannot be attached.
     */
    public void attach(@NonNull Context context, @NonNull EventDispatcher dispatcher)
            throws Exception {
    }

    /**
     * Detaches this filter from the given context. A plain filter has nothing to detach.
     *
     * @param context The context.
     * @throws Exception If the filter cannot be detached.
     */
    public void detach(@NonNull Context context) throws Exception {
    }
}
