package app.events;

/** A listener held in the listener set (TypedHolder kind 26). */
public interface StateListener {
}
