package app.menu;

import android.view.MenuItem;

/** Told when an item of a menu is chosen and when the menu closes. */
public interface Listener {
    boolean dispatchMenuItem(Tracker menu, MenuItem item);

    void onMenuClosed(Tracker menu);
}
