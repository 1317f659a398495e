package callback;

import menu.MenuBuilder;

/** The window's callback: told of a chosen item and of a closed menu. */
public interface MenuCallback {
    boolean onMenuItemSelected(int featureId, MenuBuilder item);

    void onMenuClosed();
}
