package app.model;

import android.content.ContentValues;

import app.bootstrap.StringDecoder;
import app.store.TypedHolder;

/** One connection of a download: the byte range it fetches and how far it got (columns as queryByStatus reads them). */
public class ConnectionRecord {

    public int id;
    public int index;
    public long startOffset;
    public long currentOffset;
    public long endOffset;

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decodeString(TypedHolder.decodeBase64("")), id);
        values.put(StringDecoder.decodeString(TypedHolder.decodeBase64("")), index);
        values.put(StringDecoder.decodeString(TypedHolder.decodeBase64("")), startOffset);
        values.put(StringDecoder.decodeString(TypedHolder.decodeBase64("")), currentOffset);
        values.put(StringDecoder.decodeString(TypedHolder.decodeBase64("")), endOffset);
        return values;
    }
}
