package com.startapp.sdk.eventfilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.startapp.sdk.adsbase.infoevents.InfoEvent;
import com.startapp.sdk.adsbase.infoevents.InfoEventCategory;

/**
 * An {@link EventFilter} that filters according to {@link InfoEvent}.
 */
final class InfoEventFilter extends EventFilter {
    /**
     * The {@link InfoEventCategory category} to filter.
     */
    @NonNull
    private final InfoEventCategory category;

    /**
     * The detail to filter, or {@code null} to match all.
     */
    @Nullable
    private final String detail;

    /**
     * Constructor.
     *
     * @param category The {@link InfoEventCategory category} to filter.
     * @param detail   The detail to filter. If set, then only objects whose
     *                 {@link InfoEvent#getDetail() detail} matches exactly will be matched.
     *                 Otherwise ({@code null}), any detail is matched regardless.
     */
    public InfoEventFilter(@NonNull InfoEventCategory category, @Nullable String detail) {
        this.category = category;
        this.detail = detail;
    }

    @Override
    public final boolean matches(@NonNull Object arg) {
        // The category is compared with == and the detail with equals. A non-null detail never
        // matches an event whose detail is null.
        return (arg instanceof InfoEvent)
                && (category == ((InfoEvent) arg).getCategory())
                && (detail == null || detail.equals(((InfoEvent) arg).getDetail()));
    }
}
