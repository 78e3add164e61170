/*
 * Builds one filter of each type from maps that mimic parsed JSON and prints each match result to
 * standard output instead of asserting it. The broadcast filter is attached to the Robolectric
 * application and fed two broadcasts. It is detached once the main looper has delivered them.
 */
package com.startapp.sdk.eventfilter;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;

import com.startapp.sdk.adsbase.EventTypeFlags;
import com.startapp.sdk.adsbase.infoevents.InfoEvent;
import com.startapp.sdk.adsbase.infoevents.InfoEventCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The library's example: builds filters from configuration, as a JSON parser gives it, and
 * prints what they match. Run it with {@code mvn -B test -Dtest=EventFilterExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class EventFilterExample {
    /**
     * The type is declared double, so literals such as 1 are stored as the Double 1.0.
     * EventFilterFactoryTest shows that a String type gives a plain filter.
     */
    private static Map<String, Object> config(double type, Object params) {
        Map<String, Object> config = new HashMap<>();
        config.put("type", type);
        config.put("params", params);
        return config;
    }

    /**
     * Uses an anonymous class rather than a lambda so that toString can print the bits; for
     * example, flags(0b110) prints "flags 110".
     */
    private static EventTypeFlags flags(int flags) {
        return new EventTypeFlags() {
            @Override
            public int getFlags() {
                return flags;
            }

            @Override
            public String toString() {
                return "flags " + Integer.toBinaryString(flags);
            }
        };
    }

    /**
     * Subclasses InfoEvent for its toString alone. A null detail is left out, so event(GENERAL,
     * null) prints "InfoEvent GENERAL".
     */
    private static InfoEvent event(InfoEventCategory category, String detail) {
        return new InfoEvent(category, detail) {
            @Override
            public String toString() {
                return "InfoEvent " + category + (detail == null ? "" : "/" + detail);
            }
        };
    }

    private static void show(String name, EventFilter filter, Object event) {
        System.out.println(name + " matches " + event + ": " + filter.matches(event));
    }

    @Test
    public void run() throws Exception {
        // The mask 5.0 is binary 101. Flags 100 lie inside it and print true, while 110 sets bit
        // 010, outside the mask, and prints false.
        EventFilter bitmask = EventFilterFactory.create(config(1, 5.0));
        EventFilter categories = EventFilterFactory.create(config(2, Arrays.asList("ERROR")));
        // For type 4 the list holds a category and then an exact detail. Only GENERAL with the
        // detail "started" matches, and the null-detail event does not.
        EventFilter info = EventFilterFactory.create(config(4, Arrays.asList("GENERAL", "started")));
        // A mask that is not a number gives the plain filter, which prints false here.
        EventFilter plain = EventFilterFactory.create(config(1, "not a number"));
        Map<String, Object> broadcastParams = new HashMap<>();
        broadcastParams.put("action", "com.example.PING");
        broadcastParams.put("extras", Collections.singletonMap("source", "example"));
        EventFilter broadcast = EventFilterFactory.create(config(3, broadcastParams));

        show("bitmask 101", bitmask, flags(0b100));
        show("bitmask 101", bitmask, flags(0b110));
        show("category list [ERROR]", categories, event(InfoEventCategory.ERROR, "timeout"));
        show("category list [ERROR]", categories, event(InfoEventCategory.GENERAL, null));
        show("info event GENERAL/started", info, event(InfoEventCategory.GENERAL, "started"));
        show("info event GENERAL/started", info, event(InfoEventCategory.GENERAL, null));
        show("plain filter", plain, flags(0));

        Context context = RuntimeEnvironment.getApplication();
        // The dispatcher unpacks the Pair the broadcast filter hands it. Both broadcasts are
        // dispatched, and matches then prints true only for the one whose source extra is
        // "example".
        broadcast.attach(context, event -> {
            Intent intent = (Intent) ((Pair<?, ?>) event).second;
            System.out.println("dispatched broadcast " + intent.getAction() + " source="
                    + intent.getStringExtra("source") + ", broadcast filter matches: "
                    + broadcast.matches(event));
        });
        context.sendBroadcast(new Intent("com.example.PING").putExtra("source", "example"));
        context.sendBroadcast(new Intent("com.example.PING").putExtra("source", "elsewhere"));
        // The broadcasts are delivered only when the main looper is idled, so nothing is printed
        // before this line. Detach follows to keep attach and detach paired.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        broadcast.detach(context);
    }
}
