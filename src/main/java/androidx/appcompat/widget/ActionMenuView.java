package androidx.appcompat.widget;

import app.menu.Listener;
import app.tasks.ItemClickListener;

/** A menu view: E hears item clicks, v hears the menu's events. */
public class ActionMenuView {
    public ItemClickListener E;
    public Listener v;
}
