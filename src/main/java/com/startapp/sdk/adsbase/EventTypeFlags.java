package com.startapp.sdk.adsbase;

/**
 * An event object that carries type flags.
 */
public interface EventTypeFlags {
    /**
     * @return The event's type flags, a bitmask.
     */
    int getFlags();
}
