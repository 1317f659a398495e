package transfer;

public final class Registry {
    /** The one holder of every transfer this app runs. */
    public static final CacheHolder holder = new CacheHolder();
}
