/*
 * Builds each filter type from maps shaped as a JSON parser gives them, with numbers as Double,
 * and checks what each one matches, including events of the wrong kind. The last test feeds
 * malformed and unsupported configurations. Each must give a plain EventFilter that matches
 * nothing, dispatches nothing when attached and accepts repeated detaches. The helpers are
 * package-visible because BroadcastFilterTest builds its configs with config.
 */
package com.startapp.sdk.eventfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.startapp.sdk.adsbase.EventTypeFlags;
import com.startapp.sdk.adsbase.infoevents.InfoEvent;
import com.startapp.sdk.adsbase.infoevents.InfoEventCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The filters as a caller builds them: from configuration shaped as a JSON parser gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class EventFilterFactoryTest {
    /**
     * Takes Object for the type so that tests can pass a String, or an unknown number, to reach
     * the plain-filter path.
     */
    static Map<String, Object> config(Object type, Object params) {
        Map<String, Object> config = new HashMap<>();
        config.put("type", type);
        config.put("params", params);
        return config;
    }

    /**
     * A lambda is enough here because EventTypeFlags has a single method.
     */
    static EventTypeFlags flags(int flags) {
        return () -> flags;
    }

    static InfoEvent event(InfoEventCategory category, String detail) {
        return new InfoEvent(category, detail);
    }

    @Test
    public void bitmaskFilterMatchesFlagsThatAreASubsetOfTheMask() {
        // The mask 5 is 0b101, and flags match when they set no bit outside it. So 0b100 and 0
        // match, while 0b1001 sets bit 8 and 0b010 sets bit 2, and both fail.
        EventFilter filter = EventFilterFactory.create(config(1.0, 5.0));
        assertTrue(filter.matches(flags(0b101)));
        assertTrue(filter.matches(flags(0b100)));
        assertTrue(filter.matches(flags(0)));
        assertFalse(filter.matches(flags(0b1001)));
        assertFalse(filter.matches(flags(0b010)));
        assertFalse(filter.matches(event(InfoEventCategory.GENERAL, null)));
    }

    @Test
    public void categoryListFilterMatchesListedCategoriesAndDropsOtherEntries() {
        // Entries that are not category names, such as 1.0, "NOPE" and null, are dropped, leaving
        // only ERROR. A list with no valid name at all gives a plain filter, as the last test
        // shows.
        EventFilter filter = EventFilterFactory.create(config(2.0, Arrays.asList("ERROR", 1.0, "NOPE", null)));
        assertTrue(filter.matches(event(InfoEventCategory.ERROR, "anything")));
        assertFalse(filter.matches(event(InfoEventCategory.GENERAL, null)));
        assertFalse(filter.matches(flags(0)));
    }

    @Test
    public void infoEventFilterMatchesItsCategoryAndAnOptionalExactDetail() {
        // With only a category given, any detail matches, null included. With a second entry the
        // detail must equal it exactly, case included, and a third entry does not stop the match.
        EventFilter anyDetail = EventFilterFactory.create(config(4.0, Collections.singletonList("ERROR")));
        assertTrue(anyDetail.matches(event(InfoEventCategory.ERROR, null)));
        assertTrue(anyDetail.matches(event(InfoEventCategory.ERROR, "timeout")));
        assertFalse(anyDetail.matches(event(InfoEventCategory.GENERAL, null)));

        EventFilter oneDetail = EventFilterFactory.create(config(4.0, Arrays.asList("ERROR", "timeout", "ignored")));
        assertTrue(oneDetail.matches(event(InfoEventCategory.ERROR, "timeout")));
        assertFalse(oneDetail.matches(event(InfoEventCategory.ERROR, "Timeout")));
        assertFalse(oneDetail.matches(event(InfoEventCategory.ERROR, null)));
        assertFalse(oneDetail.matches(event(InfoEventCategory.GENERAL, "timeout")));
        assertFalse(oneDetail.matches(flags(0)));
    }

    @Test
    public void malformedOrUnsupportedConfigurationGivesAPlainFilter() throws Exception {
        Map<String, Object> noAction = new HashMap<>();
        noAction.put("extras", new HashMap<>());
        // Covers a null or non-map config, a missing, String or unknown type, and params of the
        // wrong shape or with nothing usable for each known type. Type 3 is tried with no action,
        // and type 4 with an empty list and with an unknown category.
        List<Object> configs = Arrays.asList(
                null,
                "type 1",
                new HashMap<>(),
                config("1", 5.0),
                config(9.0, 5.0),
                config(1.0, "5"),
                config(2.0, Arrays.asList("NOPE", 2.0)),
                config(2.0, "ERROR"),
                config(3.0, noAction),
                config(3.0, "action"),
                config(4.0, Collections.emptyList()),
                config(4.0, Collections.singletonList("NOPE")));
        Context context = RuntimeEnvironment.getApplication();
        for (Object config : configs) {
            EventFilter filter = EventFilterFactory.create(config);
            // The config's string form labels the assertion, so a failure shows which entry broke.
            assertEquals(String.valueOf(config), EventFilter.class, filter.getClass());
            assertFalse(filter.matches(flags(0)));
            assertFalse(filter.matches(event(InfoEventCategory.ERROR, null)));
            // The dispatcher throws if it is ever called, so any dispatch from a plain filter
            // fails the test. Detach is then called twice, which a plain filter allows.
            filter.attach(context, event -> {
                throw new AssertionError("a plain filter dispatched " + event);
            });
            filter.detach(context);
            filter.detach(context);
        }
    }
}
