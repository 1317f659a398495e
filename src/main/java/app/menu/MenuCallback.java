package app.menu;

/** Told when a menu closes and asked before a sub menu opens. */
public interface MenuCallback {
    void onMenuModeChange(Tracker menu, boolean closing);

    boolean canSelectItem(Tracker subMenu);
}
