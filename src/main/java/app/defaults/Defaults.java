package app.defaults;

/** The one shared instance. */
public final class Defaults {
    public static final Defaults instance = new Defaults();

    private Defaults() {
    }
}
