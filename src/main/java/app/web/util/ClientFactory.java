package app.web.util;

import androidx.fragment.app.IntValue;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.function.Consumer;

import app.events.Result;

/**
 * Lists of waiting consumers, kept by key, and a queue of results that are taken one at a time.
 */
public class ClientFactory {
    public final HashMap<String, LinkedList<Consumer<IntValue>>> listsByKey;
    public final LinkedList<Result> queue = new LinkedList<>();

    public ClientFactory(int capacity) {
        listsByKey = new HashMap<>(capacity);
    }

    // Hands the value to each consumer in the list, in order.
    public static void dispatch(LinkedList<Consumer<IntValue>> list, IntValue value) {
        for (Consumer<IntValue> consumer : list) {
            consumer.accept(value);
        }
    }

    // The next queued result, or null when none is left.
    public synchronized Result next() {
        return queue.poll();
    }
}
