package com.startapp.sdk.eventfilter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * A partial {@link EventFilter} that filters according to intents received by the listener.
 */
class IntentMatchFilter extends EventFilter {
    /**
     * The action to filter.
     */
    @NonNull
    protected final String action;

    /**
     * The extras to filter.
     */
    @NonNull
    private final Map<String, String> extras;

    /**
     * Constructor.
     *
     * @param action  The action.
     * @param extras  A set of extras that must be matched. A given intent is matched if each of
     *                these extras equals the string representation of the intent's extra with
     *                the same key.
     */
    public IntentMatchFilter(@NonNull String action, @NonNull Map<String, String> extras) {
        this.action = action;
        this.extras = extras;
    }

    @Override
    public final boolean matches(@NonNull Object arg) {
        // The pair must carry this very instance, so an intent dispatched for another filter with
        // the same action and extras is rejected.
        if (!(arg instanceof Pair) || ((Pair) arg).first != this) {
            return false;
        }
        if (!(((Pair) arg).second instanceof Intent)) {
            return false;
        }
        Intent intent = (Intent) ((Pair) arg).second;
        if (!action.equals(intent.getAction())) {
            return false;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            // Missing extras are treated as empty, so each required key is compared against the
            // string "null".
            extras = Bundle.EMPTY;
        }
        // An empty extras map matches any intent with the action. A configured value of "null"
        // also matches an absent key.
        for (Map.Entry<String, String> e : this.extras.entrySet()) {
            // the intent's extra is compared by its string form
            if (!e.getValue().equals(String.valueOf(extras.get(e.getKey())))) {
                return false;
            }
        }
        return true;
    }
}
