package com.startapp.sdk.adsbase.infoevents;

import androidx.annotation.Nullable;

/**
 * The category of an {@link InfoEvent}.
 */
public enum InfoEventCategory {
    GENERAL,
    ERROR;

    /**
     * Looks up a category by its name.
     *
     * @param value The category's name.
     * @return The category whose name is the given text, or {@code null} if there is none.
     */
    @Nullable
    public static InfoEventCategory fromString(@Nullable String value) {
        for (InfoEventCategory category : values()) {
            // Matching is exact and case-sensitive. A null value equals no constant's name, so it
            // falls through and yields null.
            if (category.name().equals(value)) {
                return category;
            }
        }
        return null;
    }
}
