package app.tasks;

/**
 * State that TaskRunner kind 0 works on: the tracker it notifies, the view the popup opens over,
 * the popup that is shown, and the task posted to show it.
 */
public class ChromeClientAdapter {
    public app.ui.Tracker tracker;
    public Object targetView;
    public BrowserState activeState;
    public Runnable pendingTask;
}
