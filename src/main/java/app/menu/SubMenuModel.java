package app.menu;

/** A menu opened from an item of a parent menu. */
public class SubMenuModel extends Tracker {
    public final Tracker parent;
    public final MenuEntry parentItem;

    public SubMenuModel(Tracker parent, MenuEntry parentItem) {
        this.parent = parent;
        this.parentItem = parentItem;
        parentItem.subMenu = this;
    }

    @Override
    public Tracker getRootMenu() {
        return parent.getRootMenu();
    }
}
