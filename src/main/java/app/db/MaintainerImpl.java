package app.db;

/** The maintainer of a download store, with the two record maps it was given. */
public class MaintainerImpl implements Maintainer {

    public final DownloadDatabase database;
    public final Object records;
    public final Object connections;

    public MaintainerImpl(DownloadDatabase database, Object records, Object connections) {
        this.database = database;
        this.records = records;
        this.connections = connections;
    }
}
