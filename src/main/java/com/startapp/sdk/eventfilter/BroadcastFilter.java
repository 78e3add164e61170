package com.startapp.sdk.eventfilter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.startapp.sdk.events.EventDispatcher;

import java.util.Map;

/**
 * An {@link EventFilter} that filters according to broadcast intents received by the listener.
 */
class BroadcastFilter extends IntentMatchFilter {
    private static final String TAG = BroadcastFilter.class.getSimpleName();

    /**
     * The registered receiver, or {@code null} if not attached.
     */
    @Nullable
    private BroadcastReceiver receiver;

    /**
     * Constructor.
     *
     * @param action  The action.
     * @param extras  A set of extras that must be matched. A given intent is matched if each of
     *                these extras equals the string representation of the intent's extra with
     *                the same key.
     */
    public BroadcastFilter(@NonNull String action, @NonNull Map<String, String> extras) {
        super(action, extras);
    }

    @Override
    public final void attach(@NonNull Context context, @NonNull final EventDispatcher dispatcher)
            throws Exception {
        super.attach(context, dispatcher);
        // A second attach without a detach is rejected, so an earlier receiver is never left
        // registered and unreachable.
        if (receiver != null) {
            throw new IllegalStateException();
        }
        receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // The filter is paired with the intent so that IntentMatchFilter.matches accepts
                // only intents delivered by this instance's own receiver.
                dispatcher.dispatch(new Pair<>(BroadcastFilter.this, intent));
            }
        };
        // Only the action is registered here. Extras are checked later, in matches.
        context.registerReceiver(receiver, new IntentFilter(action));
    }

    @Override
    public final void detach(@NonNull Context context) throws Exception {
        super.detach(context);
        // Detaching twice, or before attaching, fails here instead of calling unregisterReceiver
        // without a registered receiver.
        if (receiver == null) {
            throw new IllegalStateException();
        }
        context.unregisterReceiver(receiver);
        receiver = null;
    }
}
