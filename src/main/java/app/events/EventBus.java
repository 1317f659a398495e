package app.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Hands each published result to every subscriber, in the order they subscribed. */
public class EventBus {
    public final List<Consumer<Result>> subscribers = new CopyOnWriteArrayList<>();

    public void publish(Result result) {
        for (Consumer<Result> subscriber : subscribers) {
            subscriber.accept(result);
        }
    }
}
