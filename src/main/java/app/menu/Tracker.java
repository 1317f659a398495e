package app.menu;

/** A menu; a sub menu's root is the menu it hangs from. */
public class Tracker {
    public boolean closed;

    public Tracker getRootMenu() {
        return this;
    }

    public void close(boolean closeAll) {
        closed = true;
    }
}
