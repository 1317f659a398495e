package menu;

import android.content.Context;

import app.menu.MenuHost;

/** The item a toolbar's navigation click hands to the window callback. */
public class MenuBuilder {
    public final Context context;
    public final MenuHost host;

    public MenuBuilder(Context context, MenuHost host) {
        this.context = context;
        this.host = host;
    }
}
