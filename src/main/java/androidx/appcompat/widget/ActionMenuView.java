package androidx.appcompat.widget;

import app.menu.Listener;
import app.tasks.ItemClickListener;

/** A menu view: itemClickListener hears item clicks, menuListener hears the menu's events. */
public class ActionMenuView {
    public ItemClickListener itemClickListener;
    public Listener menuListener;
}
