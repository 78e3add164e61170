package com.startapp.sdk.eventfilter;

import androidx.annotation.NonNull;

import com.startapp.sdk.adsbase.infoevents.InfoEvent;
import com.startapp.sdk.adsbase.infoevents.InfoEventCategory;

import java.util.List;

/**
 * An {@link EventFilter} that filters according to a list of selected
 * {@link InfoEventCategory}.
 */
final class CategoryListFilter extends EventFilter {
    @NonNull
    private final List<InfoEventCategory> categories;

    /**
     * Constructor.
     *
     * @param categories A list of {@link InfoEventCategory InfoEventCategory} to match. Every
     *                   {@link InfoEventCategory InfoEventCategory} in this list is considered a
     *                   match for filtering purposes.
     */
    public CategoryListFilter(@NonNull List<InfoEventCategory> categories) {
        this.categories = categories;
    }

    @Override
    public final boolean matches(@NonNull Object arg) {
        // An empty list matches nothing, and duplicate entries are harmless. The list is kept as
        // given, so later changes to it change what matches.
        return (arg instanceof InfoEvent) && categories.contains(((InfoEvent) arg).getCategory());
    }
}
