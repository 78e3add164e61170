package com.startapp.sdk.adsbase.infoevents;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An informational event of a given {@link InfoEventCategory category}, with an optional detail.
 */
public class InfoEvent {
    @NonNull
    private final InfoEventCategory category;

    /**
     * Null means no detail. A filter that names a detail never matches an event whose detail is
     * null, as the factory test shows.
     */
    @Nullable
    private final String detail;

    /**
     * Constructor.
     *
     * @param category The {@link InfoEventCategory category}.
     * @param detail   The detail, or {@code null} if none.
     */
    public InfoEvent(@NonNull InfoEventCategory category, @Nullable String detail) {
        this.category = category;
        this.detail = detail;
    }

    /**
     * @return The {@link InfoEventCategory category}.
     */
    @NonNull
    public InfoEventCategory getCategory() {
        return category;
    }

    /**
     * @return The detail, or {@code null} if none.
     */
    @Nullable
    public String getDetail() {
        return detail;
    }
}
