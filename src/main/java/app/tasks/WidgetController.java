package app.tasks;

import android.view.View;

import app.menu.MenuHost;
import callback.MenuCallback;

/** A toolbar: its view, its menu host, the window callback and whether its menu is ready. */
public class WidgetController {
    public View view;
    public MenuHost menuHost = new MenuHost();
    public MenuCallback callback;
    public boolean isOpen;
}
