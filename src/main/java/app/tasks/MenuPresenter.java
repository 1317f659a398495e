package app.tasks;

import android.view.MenuItem;

import app.menu.MenuEntry;
import app.menu.Tracker;

/** Hover events on the items of a shown menu. */
public interface MenuPresenter {
    void postDelayedDispatch(Tracker tracker, MenuEntry entry);

    void cancelPendingCallbacks(Tracker tracker, MenuItem menuItem);
}
