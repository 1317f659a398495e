package app.menu;

import app.store.TypedHolder;

/** Run when the pointer rests on an item: closes the menu shown after its menu and opens the item's sub menu. */
public class HoverTask implements Runnable {
    public final TypedHolder holder;
    public final ShownMenu next;
    public final MenuEntry entry;
    public final Tracker menu;

    public HoverTask(TypedHolder holder, ShownMenu next, MenuEntry entry, Tracker menu) {
        this.holder = holder;
        this.next = next;
        this.entry = entry;
        this.menu = menu;
    }

    @Override
    public void run() {
        PopupCascade popup = (PopupCascade) holder.target;
        if (next != null) {
            next.menu.close(false);
            popup.shownMenus.remove(next);
        }
        if (entry.subMenu != null) {
            popup.shownMenus.add(new ShownMenu(entry.subMenu));
        }
    }
}
