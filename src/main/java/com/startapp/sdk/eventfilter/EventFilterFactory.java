/*
 * Builds an EventFilter from loosely typed configuration data made of maps, lists, numbers and
 * strings. The map's "type" number picks one of four concrete filters, and its "params" value is
 * checked by runtime type before it is used. Any input that does not fit falls through to a plain
 * EventFilter, so callers always get a non-null filter.
 */
package com.startapp.sdk.eventfilter;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.startapp.sdk.adsbase.infoevents.InfoEventCategory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A factory to create {@link EventFilter EventFilter} instances from configuration data.
 */
public final class EventFilterFactory {
    public int intValue;
    public String stringValue;

    /**
     * Creates a new {@link EventFilter EventFilter} instance from configuration data.
     *
     * @param config The configuration data.
     * @return A new {@link EventFilter EventFilter} instance according to the provided
     * configuration data. If the configuration data is malformed or unsupported, then a plain
     * {@link EventFilter EventFilter} will be returned.
     */
    @AnyThread
    @NonNull
    @SuppressWarnings({"unchecked", "RedundantSuppression"})
    public static EventFilter create(@Nullable Object config) {
        if (config instanceof Map) {
            Object type = ((Map) config).get("type");
            Object params = ((Map) config).get("params");
            // The type is read through Number.intValue, so 1, 1L and 1.0 all select the bitmask
            // case, and a fractional 1.9 is truncated to 1.
            if (type instanceof Number) {
                switch (((Number) type).intValue()) {
                    case 1: // BITMASK
                        if (params instanceof Number) {
                            // For example, params 5 (binary 101) builds a filter that matches
                            // events whose flags use only bits 0 and 2.
                            return new BitmaskFilter(((Number) params).intValue());
                        }
                        break;

                    case 2: // CATEGORY_LIST
                        if (params instanceof List) {
                            List<InfoEventCategory> categories = new LinkedList<>();
                            // Entries that are not strings, and names for which fromString returns
                            // null, are skipped; if none survive, the plain filter is returned
                            // instead.
                            for (Object o : (List) params) {
                                if (o instanceof String) {
                                    InfoEventCategory cat = InfoEventCategory.fromString((String) o);
                                    if (cat != null) {
                                        categories.add(cat);
                                    }
                                }
                            }
                            if (categories.size() > 0) {
                                return new CategoryListFilter(categories);
                            }
                        }
                        break;

                    case 3: // BROADCAST
                        if (params instanceof Map) {
                            Object action = ((Map) params).get("action");
                            if (action instanceof String) {
                                Object extras = ((Map) params).get("extras");
                                // Extras are optional: when they are missing or not a map, only
                                // the action is compared. Values are stringified, so a number 3
                                // becomes "3" and a null value becomes "null"; entries with
                                // non-string keys are dropped.
                                Map<String, String> m = new HashMap<>();
                                if (extras instanceof Map) {
                                    for (Map.Entry<Object, Object> e : ((Map<Object, Object>) extras).entrySet()) {
                                        if (e.getKey() instanceof String) {
                                            m.put((String) e.getKey(), String.valueOf(e.getValue()));
                                        }
                                    }
                                }
                                return new BroadcastFilter((String) action, m);
                            }
                        }
                        break;

                    case 4: // INFO_EVENT
                        if (params instanceof List && ((List) params).size() > 0) {
                            // The first element is stringified, so any type is accepted as a
                            // category name; elements after the second are ignored.
                            InfoEventCategory category = InfoEventCategory.fromString(
                                    String.valueOf(((List) params).get(0)));
                            if (category != null) {
                                // A null second element becomes the string "null" rather than a
                                // null detail, so that filter does not match every detail.
                                String detail = ((List) params).size() > 1
                                        ? String.valueOf(((List) params).get(1)) : null;
                                return new InfoEventFilter(category, detail);
                            }
                        }
                        break;
                }
            }
        }
        // Reached for non-map config, a non-numeric or unknown type, and any params that fail the
        // checks above.
        return new EventFilter();
    }
}
