package app.events;

/** An event handed to the subscribers of an EventBus. */
public class Result {
}
