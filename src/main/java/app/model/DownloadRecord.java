/*
 * Holds one download's fields and turns them into ContentValues for a database row: id, url and
 * path, a directory flag stored as 1 or 0, status, byte counts, error text, etag, file name and
 * connection count. Status and the two byte counts are private and written only through their
 * setters, and toContentValues is the only place that reads them.
 */
package app.model;

import android.content.ContentValues;

import app.bootstrap.StringDecoder;
import app.store.TypedHolder;

/** One download: its row in the records store (columns as TypedHolder.readRecord reads them). */
public class DownloadRecord {

    public int id;
    public String url;
    public String path;
    public boolean isDirectory;
    public String errorMessage;
    public String etag;
    public String fileName;
    public int connectionCount;
    /**
     * Kept as a byte; ContentValues.put(String, Byte) stores it as an integer value.
     */
    private byte status;
    private long downloadedBytes;
    private long totalBytes;

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("", id);
        values.put("url", url);
        values.put(StringDecoder.decodeString(TypedHolder.decodeBase64("")), path);
        // SQLite has no boolean type, so the flag is written as 1 for a directory and 0 otherwise.
        values.put(StringDecoder.decodeString(TypedHolder.decodeBase64("")), isDirectory ? 1 : 0);
        values.put(StringDecoder.decodeString(TypedHolder.decodeBase64("")), status);
        values.put(StringDecoder.decodeString(TypedHolder.decodeBase64("")), downloadedBytes);
        values.put(StringDecoder.decodeString(TypedHolder.decodeBase64("")), totalBytes);
        // A null string, such as a missing errorMessage or etag, is stored as SQL NULL rather than
        // skipped.
        values.put(StringDecoder.decodeString(TypedHolder.decodeBase64("")), errorMessage);
        values.put(StringDecoder.decodeString(TypedHolder.decodeBase64("")), etag);
        values.put(StringDecoder.decodeString(TypedHolder.decodeBase64("")), fileName);
        values.put(StringDecoder.decodeString(TypedHolder.decodeBase64("")), connectionCount);
        return values;
    }
}
