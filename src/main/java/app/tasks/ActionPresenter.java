package app.tasks;

import app.menu.MenuCallback;
import app.menu.Tracker;

/** Shows a menu; callback hears when it closes and when a sub menu would open. */
public class ActionPresenter {
    public MenuCallback callback;
    public Tracker menu;
}
