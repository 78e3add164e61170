/*
 * Checks a type 3 filter built by EventFilterFactory against real broadcasts under Robolectric.
 * Once attached, each broadcast with the filter's action reaches the dispatcher as a Pair of the
 * filter and the Intent, and matches then checks that Pair's owner, action and extras. The tests
 * share one list, dispatched, which the method reference dispatched::add fills. Attach and detach
 * must alternate strictly, starting with attach.
 */
package com.startapp.sdk.eventfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The broadcast filter attached to a context, as a caller attaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastFilterTest {
    private static final String ACTION = "com.example.PING";

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> dispatched = new ArrayList<>();

    /**
     * Sets the action to ACTION and requires two extras. The level is a Double, as a JSON parser
     * gives numbers, so only an extra whose string form is "3.0" meets it.
     */
    private static EventFilter broadcastFilter() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("level", 3.0);
        extras.put("source", "test");
        Map<String, Object> params = new HashMap<>();
        params.put("action", ACTION);
        params.put("extras", extras);
        return EventFilterFactory.create(EventFilterFactoryTest.config(3.0, params));
    }

    /**
     * Broadcasts are delivered on the main looper, so idle() must run before the list is read. The
     * assertion requires exactly one dispatch per send, even for intents the filter then fails to
     * match.
     */
    private Object send(Intent intent) {
        dispatched.clear();
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dispatched.size());
        return dispatched.get(0);
    }

    @Test
    public void attachedFilterDispatchesBroadcastsAndMatchesThoseWithItsExtras() throws Exception {
        EventFilter filter = broadcastFilter();
        filter.attach(context, dispatched::add);

        Object event = send(new Intent(ACTION).putExtra("level", 3.0).putExtra("source", "test"));
        // The first element of the dispatched Pair is the filter itself, which is what matches
        // checks to reject pairs owned by another filter.
        assertSame(filter, ((Pair<?, ?>) event).first);
        assertTrue(filter.matches(event));

        // Extras are compared by their string form: the int 3 reads "3", not "3.0".
        assertFalse(filter.matches(send(new Intent(ACTION).putExtra("level", 3).putExtra("source", "test"))));
        // Leaving out the source extra fails even though level agrees, so every configured extra
        // must be present.
        assertFalse(filter.matches(send(new Intent(ACTION).putExtra("level", 3.0))));
        // The owner and extras are right but the action differs, and the match still fails. This
        // pair is built by hand rather than received from a broadcast.
        assertFalse(filter.matches(new Pair<>(filter, new Intent("other").putExtra("level", 3.0).putExtra("source", "test"))));

        // After detach a broadcast with the filter's action reaches the dispatcher no more.
        filter.detach(context);
        dispatched.clear();
        context.sendBroadcast(new Intent(ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dispatched.isEmpty());
    }

    @Test
    public void filterWithoutExtrasMatchesOnlyPairsOfItsOwnWithTheAction() {
        Map<String, Object> params = new HashMap<>();
        params.put("action", ACTION);
        // Extras that are not a map still give a broadcast filter, unlike a missing action. With
        // no extras to check, the level 1 extra does not matter.
        params.put("extras", "not a map");
        EventFilter filter = EventFilterFactory.create(EventFilterFactoryTest.config(3.0, params));
        EventFilter other = EventFilterFactory.create(EventFilterFactoryTest.config(3.0, params));
        Intent intent = new Intent(ACTION).putExtra("level", 1);

        // Two filters built from the same config are still told apart. A match needs this very
        // filter as the pair's first element and an Intent as its second, and a bare Intent fails.
        assertTrue(filter.matches(new Pair<>(filter, intent)));
        assertFalse(filter.matches(new Pair<>(other, intent)));
        assertFalse(filter.matches(new Pair<>(filter, "not an intent")));
        assertFalse(filter.matches(intent));
    }

    @Test
    public void secondAttachAndDetachWithoutAttachThrow() throws Exception {
        EventFilter filter = broadcastFilter();
        // Detach before any attach throws. The plain filter in EventFilterFactoryTest instead
        // allows repeated detaches.
        assertThrows(IllegalStateException.class, () -> filter.detach(context));

        filter.attach(context, dispatched::add);
        assertThrows(IllegalStateException.class, () -> filter.attach(context, dispatched::add));
        filter.detach(context);
        assertThrows(IllegalStateException.class, () -> filter.detach(context));

        // After a full attach and detach cycle, the filter can be attached again and still
        // dispatches, so detach clears the state that a second attach checks.
        filter.attach(context, dispatched::add);
        send(new Intent(ACTION));
        filter.detach(context);
    }
}
