package app.menu;

/** A menu that is on screen in a cascade. */
public class ShownMenu {
    public final Tracker menu;

    public ShownMenu(Tracker menu) {
        this.menu = menu;
    }
}
