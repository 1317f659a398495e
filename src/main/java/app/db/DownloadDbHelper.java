package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download records' database. The table and column names the queries use are hidden strings that reach SQLite
 * as "" (only "url" is plain), so the plainest schema they imply is one table "" with the id column "" and url.
 * No file name for it appears in the app: with none the database is kept in memory.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

    public DownloadDbHelper(Context context) {
        super(context, null, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE \"\" (\"\" INTEGER PRIMARY KEY, url VARCHAR)");
    }

    // Only version 1 exists.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
