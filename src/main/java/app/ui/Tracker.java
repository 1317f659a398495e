package app.ui;

/** Something whose changes are reported to its listener. */
public class Tracker {
    public Listener listener;
}
