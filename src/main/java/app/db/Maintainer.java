package app.db;

/** What DownloadDatabase.createRequestHelper hands back. */
public interface Maintainer {
}
