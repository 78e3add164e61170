package com.startapp.sdk.eventfilter;

import androidx.annotation.NonNull;

import com.startapp.sdk.adsbase.EventTypeFlags;

/**
 * An {@link EventFilter} that filters according to
 * {@link com.startapp.sdk.adsbase.EventTypeFlags EventTypeFlags}.
 */
final class BitmaskFilter extends EventFilter {
    private final int mask;

    /**
     * Constructor.
     *
     * @param mask A bitmask that defines which {@link EventTypeFlags EventTypeFlags} to filter.
     *             The filter matches a given object if all the set bits in its
     *             {@link EventTypeFlags EventTypeFlags} are also set in this bitmask.
     */
    public BitmaskFilter(int mask) {
        this.mask = mask;
    }

    @Override
    public final boolean matches(@NonNull Object arg) {
        // Any object without EventTypeFlags never matches.
        if (arg instanceof EventTypeFlags) {
            int flags = ((EventTypeFlags) arg).getFlags();
            // Subset test: flags 0b0101 with mask 0b0111 gives 0b0101 and matches, while flags
            // 0b1001 gives 0b0001 and fails. Zero flags always match.
            return (flags & mask) == flags;
        }
        return false;
    }
}
