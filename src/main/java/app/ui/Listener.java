/*
 * Callback that is told when a tracker it watches changes.
 */
package app.ui;

public interface Listener {
    void onChanged(Tracker tracker);
}
