package app.menu;

import java.util.concurrent.CopyOnWriteArrayList;

/** The providers that add items to a toolbar's menu and handle their clicks. */
public class MenuHost {
    public final CopyOnWriteArrayList<Object> providers = new CopyOnWriteArrayList<>();
}
