/*
 * Holds one object in target and chooses which of many roles it plays from the int kind set at
 * construction. Kinds cover a map or set, a writable SQLite database, a URLConnection, a
 * big-endian ByteBuffer, a ContentInfo, menu presenters or a Galois field. Each interface method
 * casts target to the type it expects, so callers must only call the methods that fit the kind
 * they built; any other call fails with ClassCastException. Database writes build ContentValues
 * and mostly pass through updateById, while connection methods delegate to the wrapped
 * URLConnection. Font loading picks the closest style and builds a Typeface from a temporary file,
 * and correctErrors repairs a received word in place from syndromes, a Euclidean step and a root
 * search.
 */
package app.store;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;

import com.tencent.smtt.sdk.DownloadListener;

import app.algebra.FieldPolynomial;
import app.config.AppConfig;
import app.base.ConnectionFactory;
import app.base.PathUtils;
import app.codec.DecodeException;
import app.codec.GaloisField;
import app.compat.Api29Impl;
import app.compat.Api30Impl;
import app.compat.BaseImpl;
import app.compat.ContentInfoAccessor;
import app.db.DownloadDatabase;
import app.db.DownloadDbHelper;
import app.db.Maintainer;
import app.db.MaintainerImpl;
import app.defaults.Defaults;
import app.events.StateListener;
import app.web.util.TaskExecutor;
import app.files.FileUtils;
import app.fontprovider.FontInfo;
import app.fontres.FontFamilyEntry;
import app.fontres.FontFileEntry;
import app.fonts.TypefaceLoader;
import app.helpers.ColorHelper;
import app.input.ContentUriInfo;
import app.io.Messenger;
import app.menu.HoverTask;
import app.menu.Listener;
import app.menu.MenuCallback;
import app.menu.MenuEntry;
import app.menu.PopupCascade;
import app.menu.ShownMenu;
import app.menu.SubMenuModel;
import app.menu.Tracker;
import app.model.ConnectionRecord;
import app.model.DownloadRecord;
import app.net.DownloadConnection;
import app.bootstrap.StringDecoder;
import app.strings.WrappedValue;
import app.tasks.ActionPresenter;
import app.tasks.ConnectionHelper;
import app.tasks.ItemClickListener;
import app.tasks.MenuPresenter;
import app.tasks.TaskRunner;
import app.tasks.ToolbarMenuListener;
import app.tasks.WidgetController;
import app.text.TextViewHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class TypedHolder implements MenuPresenter, MenuCallback, Listener, ConnectionHelper,
        ContentInfoAccessor, ConnectionFactory, DownloadConnection, DownloadDatabase, DownloadListener {

    /**
     * Assigned exactly once by every constructor, and its runtime type depends on kind. Every
     * method that uses it casts it without checking, so a mismatch shows up as ClassCastException
     * at the first call.
     */
    public final Object target;
    /**
     * Records which role target plays. In this class only toString branches on it, and only kind
     * 10 changes its output.
     */
    public int kind;

    public TypedHolder(int kind) {
        this.kind = kind;
        // Mapping of kinds: 8 gives a ConcurrentHashMap, 11 an SDK-specific compat object, 18 a
        // HashMap, 21 the shared Defaults instance, 22 and 25 null, 24 a writable database and 26
        // a LinkedHashSet. Any other value falls through to an ArrayDeque. For example, kind 5
        // matches none of the tests and ends at the ArrayDeque branch.
        if (kind == 8) {
            this.target = new ConcurrentHashMap();
            emptyString();
            return;
        }
        if (kind == 11) {
            // The highest API level is tested first, so each device gets the newest implementation
            // it supports: 30 and up get Api30Impl, 29 gets Api29Impl, and everything earlier gets
            // BaseImpl.
            if (Build.VERSION.SDK_INT >= 30) {
                this.target = new Api30Impl();
            } else if (Build.VERSION.SDK_INT >= 29) {
                this.target = new Api29Impl();
            } else {
                this.target = new BaseImpl();
            }
            emptyString();
            return;
        }
        // The nested negated tests mean kind 18 skips every inner branch and reaches the HashMap
        // assignment at the end of the constructor.
        if (kind != 18) {
            if (kind == 21) {
                this.target = Defaults.instance;
                emptyString();
                return;
            }
            if (kind == 22) {
                this.target = null;
                emptyString();
                return;
            }
            if (kind != 24) {
                if (kind != 25) {
                    if (kind == 26) {
                        // LinkedHashSet keeps insertion order and drops duplicates.
                        // unregisterListener removes from this set.
                        this.target = new LinkedHashSet();
                        emptyString();
                        return;
                    }
                    this.target = new ArrayDeque();
                    emptyString();
                    return;
                }
                this.target = null;
                emptyString();
                return;
            }
            // getWritableDatabase opens or creates the database on the calling thread, so building
            // kind 24 can block on disk I/O and can throw SQLiteException.
            this.target = new DownloadDbHelper(AppConfig.appContext).getWritableDatabase();
            emptyString();
            return;
        }
        this.target = new HashMap();
        emptyString();
    }

    /**
     * Stores target as given, without any check. The caller must pair kind with an object of the
     * type the methods for that kind cast to.
     */
    public TypedHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        emptyString();
    }

    public TypedHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.kind = 13;
        // API 25 and up uses ContentUriInfo; older releases use the legacy wrapper with the same
        // three arguments.
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new ContentUriInfo(contentUri, description, linkUri);
        } else {
            this.target = new androidx.activity.result.LegacyContentUriInfo(contentUri, description, linkUri);
        }
        emptyString();
    }

    public TypedHolder(ContentInfo contentInfo) {
        this.kind = 10;
        // getClass() throws NullPointerException for a null contentInfo before anything is stored,
        // so a kind 10 holder never holds null.
        contentInfo.getClass();
        this.target = contentInfo;
        emptyString();
    }

    public TypedHolder(TextView textView) {
        this.kind = 17;
        // A null view throws before target is assigned, so no holder of kind 17 exists without a
        // TextViewHelper.
        if (textView == null) {
            emptyString();
            traceCall("", "");
            throw new NullPointerException(StringDecoder.decodeString(decodeBase64("")));
        }
        this.target = new TextViewHelper(textView);
        emptyString();
    }

    public TypedHolder(WidgetController controller) {
        this.kind = 7;
        this.target = controller;
        emptyString();
    }

    public TypedHolder(String url) throws IOException {
        // new URL throws MalformedURLException, an IOException subclass, for unparseable text.
        // That exception propagates from this constructor.
        this(new URL(url));
        emptyString();
    }

    public TypedHolder(URL url) throws IOException {
        this.kind = 23;
        // openConnection only creates the connection object and does not contact the server. The
        // network exchange starts in connect, or implicitly in the first call that reads the
        // response.
        this.target = url.openConnection();
        emptyString();
    }

    public TypedHolder(ByteBuffer byteBuffer) {
        this.kind = 16;
        this.target = byteBuffer;
        // Forces big-endian order so that readUnsignedInt reads the most significant byte first.
        // For example, bytes 00 00 01 00 read as 256.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        emptyString();
    }

    public TypedHolder(WrappedValue value) {
        // Delegates to the two-argument constructor with kind 27, so value becomes target
        // unchanged.
        this(27, value);
        emptyString();
    }

    public static FileUtils createPrimaryEntry() {
        FileUtils fileUtils = new FileUtils(18, null);
        emptyString();
        return fileUtils;
    }

    public static FileUtils createSecondaryEntry() {
        FileUtils fileUtils = new FileUtils(19, null);
        emptyString();
        return fileUtils;
    }

    /**
     * Reads the row at the cursor's current position, so the caller must already have moved the
     * cursor onto a row, as findRecordById does with moveToNext. The cursor is not advanced or
     * closed here.
     */
    public static DownloadRecord readRecord(Cursor cursor) {
        DownloadRecord record = new DownloadRecord();
        emptyString();
        traceCall("", "");
        record.id = cursor.getInt(cursor.getColumnIndex(""));
        emptyString();
        traceCall("url", "url");
        record.url = cursor.getString(cursor.getColumnIndex("url"));
        emptyString();
        traceCall("", "");
        String path = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString(decodeBase64(""))));
        emptyString();
        traceCall("", "");
        // Only a stored value of exactly 1 counts as a directory; 0 or any other number reads as
        // false.
        boolean isDirectory = cursor.getShort(cursor.getColumnIndex(StringDecoder.decodeString(decodeBase64("")))) == 1;
        record.path = path;
        record.isDirectory = isDirectory;
        emptyString();
        traceCall("", "");
        // The column is read as a short and narrowed to byte, so values outside -128..127 wrap.
        // For example, 130 becomes -126.
        record.setStatus((byte) cursor.getShort(cursor.getColumnIndex(StringDecoder.decodeString(decodeBase64("")))));
        emptyString();
        System.currentTimeMillis();
        record.setDownloadedBytes(cursor.getLong(cursor.getColumnIndex(StringDecoder.decodeString(decodeBase64("")))));
        emptyString();
        Calendar.getInstance();
        record.setTotalBytes(cursor.getLong(cursor.getColumnIndex(StringDecoder.decodeString(decodeBase64("")))));
        emptyString();
        Runtime.getRuntime();
        record.errorMessage = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString(decodeBase64(""))));
        emptyString();
        traceCall("", "");
        record.etag = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString(decodeBase64(""))));
        emptyString();
        Parcel.obtain();
        record.fileName = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString(decodeBase64(""))));
        emptyString();
        record.connectionCount = cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString(decodeBase64(""))));
        emptyString();
        return record;
    }

    // Picks the candidate whose weight and italic flag are closest to the requested style.
    public static Object selectBestMatch(Object[] candidates, int style, androidx.fragment.app.IntValue accessor) {
        // Bit 0 of style selects a bold target weight of 700, otherwise 400; bit 1 requests
        // italic.
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean targetItalic = (style & 2) != 0;
        Object best = null;
        int bestScore = Integer.MAX_VALUE;
        for (Object candidate : candidates) {
            // The score is twice the weight distance plus 1 for an italic mismatch, so weight
            // dominates. With style 3 (700, italic), a 700 upright candidate scores 1 and a 400
            // italic one scores 600. A nonzero accessor.value reads candidates as FontFileEntry,
            // zero as FontInfo.
            int score = (Math.abs((accessor.value != 0 ? ((FontFileEntry) candidate).weight : ((FontInfo) candidate).weight) - targetWeight) * 2) + (targetItalic != (accessor.value != 0 ? ((FontFileEntry) candidate).italic : ((FontInfo) candidate).italic) ? 1 : 0);
            // The strict comparison keeps the earlier candidate on ties. An empty array leaves
            // best null, which both callers treat as no match.
            if (best == null || bestScore > score) {
                bestScore = score;
                best = candidate;
            }
        }
        emptyString();
        return best;
    }

    /**
     * Returns a constant and has no side effects. Every caller in this class discards the result,
     * so removing a call does not change behaviour.
     */
    public static String emptyString() {
        return "";
    }

    // Decodes Base64 text and returns its second segment; the input itself is returned if that fails.
    public static String decodeBase64(String input) {
        String payload;
        try {
            SystemClock.elapsedRealtime();
            // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, which the
            // catch below turns into returning the input unchanged.
            byte[] bytes = Base64.decode(input, 0);
            Executors.defaultThreadFactory();
            String decoded = new String(bytes);
            emptyString();
            traceCall("", "");
            String[] parts = decoded.split("");
            ViewConfiguration.getPressedStateDuration();
            // If the split yields fewer than two parts, the index throws
            // ArrayIndexOutOfBoundsException. That exception is caught too, so such input also
            // comes back unchanged.
            payload = parts[1];
        } catch (Exception e) {
            emptyString();
            return input;
        }
        VelocityTracker.obtain();
        emptyString();
        traceCall("", "");
        emptyString();
        traceCall("", "");
        // The three replacements run one after another, each on the previous result, so changing
        // their order can change the output where the patterns interact.
        String replaced = payload.replace("", "");
        SystemClock.uptimeMillis();
        emptyString();
        traceCall("", "");
        emptyString();
        traceCall("\n", "\n");
        String withNewlines = replaced.replace("", "\n");
        SystemClock.elapsedRealtime();
        emptyString();
        traceCall("", "");
        emptyString();
        traceCall("", "");
        String result = withNewlines.replace("", "");
        Looper.getMainLooper();
        emptyString();
        return result;
    }

    // Does nothing.
    public static void traceCall(String tag, String value) {
    }

    /**
     * Stores byte code 2, the long and both strings for row id in one updateById call, so the four
     * values change together or not at all.
     */
    @Override
    public final void saveProgress(int id, long chunk, String x, String y) {
        ContentValues contentValues = new ContentValues();
        emptyString();
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), (byte) 2);
        emptyString();
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), Long.valueOf(chunk));
        emptyString();
        ViewConfiguration.getPressedStateDuration();
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), x);
        emptyString();
        Collections.emptySet();
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), y);
        updateById(id, contentValues);
        emptyString();
    }

    /**
     * Removes every pending message and callback posted with tracker as token. postDelayedDispatch
     * posts its hover task with exactly that token, so this cancels it.
     */
    @Override
    public final void cancelPendingCallbacks(Tracker tracker, MenuItem menuItem) {
        ((PopupCascade) this.target).handler.removeCallbacksAndMessages(tracker);
        emptyString();
    }

    /**
     * addRequestProperty appends a value rather than replacing an existing one. URLConnection
     * throws IllegalStateException if this runs after the connection is open.
     */
    @Override
    public final void addRequestHeader(String name, String value) {
        ((URLConnection) this.target).addRequestProperty(name, value);
        emptyString();
    }

    /**
     * Binds id as the only selection argument of a formatted raw query and turns each result row
     * into a ConnectionRecord. The list is empty when no row matches.
     */
    @Override
    public final ArrayList queryByStatus(int id) {
        ArrayList records = new ArrayList();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = (SQLiteDatabase) this.target;
            emptyString();
            traceCall("", "");
            String format = StringDecoder.decodeString(decodeBase64(""));
            Object[] formatArgs = new Object[2];
            emptyString();
            traceCall("", "");
            formatArgs[0] = StringDecoder.decodeString(decodeBase64(""));
            emptyString();
            traceCall("", "");
            formatArgs[1] = "";
            // The id goes through the selection-argument array rather than into the query text.
            // Only the two format arguments are spliced into the SQL.
            cursor = database.rawQuery(PathUtils.format(format, formatArgs), new String[]{Integer.toString(id)});
            while (cursor.moveToNext()) {
                ConnectionRecord record = new ConnectionRecord();
                // The id comes from the parameter, not from the row; only index and the three
                // offsets are read from the columns.
                record.id = id;
                emptyString();
                traceCall("", "");
                record.index = cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString(decodeBase64(""))));
                emptyString();
                traceCall("", "");
                record.startOffset = cursor.getLong(cursor.getColumnIndex(StringDecoder.decodeString(decodeBase64(""))));
                emptyString();
                traceCall("", "");
                record.currentOffset = cursor.getLong(cursor.getColumnIndex(StringDecoder.decodeString(decodeBase64(""))));
                emptyString();
                traceCall("", "");
                record.endOffset = cursor.getLong(cursor.getColumnIndex(StringDecoder.decodeString(decodeBase64(""))));
                records.add(record);
            }
        } catch (Throwable th) {
            // On any failure the cursor is closed before rethrowing. On the normal path it is
            // closed after the loop, so it is released on both paths.
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        cursor.close();
        emptyString();
        return records;
    }

    /**
     * Returns false when the menu view has no click listener or the toolbar host's provider list
     * is empty.
     */
    @Override
    public final boolean dispatchMenuItem(Tracker dispatcher, MenuItem item) {
        ItemClickListener clickListener = ((ActionMenuView) this.target).itemClickListener;
        if (clickListener != null) {
            Iterator it = ((ToolbarMenuListener) clickListener).toolbar.menuHost.providers.iterator();
            if (it.hasNext()) {
                java.util.Objects.requireNonNull(it.next());
                throw null;
            }
        }
        return false;
    }

    /**
     * Converts the record with toContentValues and inserts it. SQLiteDatabase.insert reports
     * failure as a -1 return value rather than by throwing.
     */
    @Override
    public final void insertRecord(ConnectionRecord record) {
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        ContentValues values = record.toContentValues();
        emptyString();
        traceCall("", "");
        database.insert(StringDecoder.decodeString(decodeBase64("")), null, values);
        emptyString();
    }

    /**
     * URLConnection ignores connect when the link is already open, so calling this twice is
     * harmless.
     */
    @Override
    public final void connect() throws IOException {
        ((URLConnection) this.target).connect();
        emptyString();
    }

    /**
     * Only HTTP connections get a request method set, and the method returns true for them. Any
     * other URLConnection returns false untouched. setRequestMethod throws ProtocolException once
     * connected or for a method HTTP does not accept.
     */
    @Override
    public final boolean applyHttpMethod() throws ProtocolException {
        URLConnection urlConnection = (URLConnection) this.target;
        if (urlConnection instanceof HttpURLConnection) {
            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
            emptyString();
            traceCall("", "");
            httpURLConnection.setRequestMethod(StringDecoder.decodeString(decodeBase64("")));
            return true;
        }
        return false;
    }

    /**
     * Uses the same query-and-close pattern as queryByStatus but reads only the first row with
     * readRecord. It returns null when the query matches nothing.
     */
    @Override
    public final DownloadRecord findRecordById(int id) {
        Cursor cursor = null;
        DownloadRecord record;
        try {
            SQLiteDatabase database = (SQLiteDatabase) this.target;
            emptyString();
            traceCall("", "");
            String format = StringDecoder.decodeString(decodeBase64(""));
            Object[] formatArgs = new Object[2];
            emptyString();
            traceCall("", "");
            formatArgs[0] = StringDecoder.decodeString(decodeBase64(""));
            emptyString();
            Looper.getMainLooper();
            formatArgs[1] = "";
            cursor = database.rawQuery(PathUtils.format(format, formatArgs), new String[]{Integer.toString(id)});
            record = cursor.moveToNext() ? readRecord(cursor) : null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        cursor.close();
        emptyString();
        return record;
    }

    @Override
    public final String getHeaderValue(String name) {
        // Returns null when the response has no such header. Reading a header makes the connection
        // contact the server if it has not already.
        String headerField = ((URLConnection) this.target).getHeaderField(name);
        emptyString();
        return headerField;
    }

    @Override
    public final DownloadConnection openNewConnection(String url) throws IOException {
        // Fails fast with NullPointerException when this holder has no target. The new holder is
        // kind 23 around its own URLConnection and shares nothing with this one.
        java.util.Objects.requireNonNull(this.target);
        TypedHolder typedHolder = new TypedHolder(url);
        emptyString();
        return typedHolder;
    }

    /**
     * Unlike most writers here it does not use updateById; it supplies its own decoded table name
     * and where clause, binding id as the single argument.
     */
    @Override
    public final void updateIntColumn(int id, int chunk) {
        ContentValues contentValues = new ContentValues();
        emptyString();
        traceCall("", "");
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), Integer.valueOf(chunk));
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        String[] whereArgs = {Integer.toString(id)};
        emptyString();
        Resources.getSystem();
        String tableName = StringDecoder.decodeString(decodeBase64(""));
        emptyString();
        database.update(tableName, contentValues, StringDecoder.decodeString(decodeBase64("")), whereArgs);
        emptyString();
    }

    /**
     * Stores byte code -2 and the long through updateById in one statement.
     */
    @Override
    public final void updateLongColumn(int id, long chunk) {
        ContentValues contentValues = new ContentValues();
        emptyString();
        traceCall("", "");
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), (byte) -2);
        emptyString();
        ViewConfiguration.getPressedStateDuration();
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), Long.valueOf(chunk));
        updateById(id, contentValues);
        emptyString();
    }

    /**
     * e.toString() gives the exception class name plus its message, and a null e throws
     * NullPointerException there. Byte code -1 and the long are written in the same update.
     */
    @Override
    public final void markFailed(int id, long chunk, Exception e) {
        ContentValues contentValues = new ContentValues();
        emptyString();
        traceCall("", "");
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), e.toString());
        emptyString();
        System.currentTimeMillis();
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), (byte) -1);
        emptyString();
        traceCall("", "");
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), Long.valueOf(chunk));
        updateById(id, contentValues);
        emptyString();
    }

    public final void unregisterListener(StateListener listener) {
        // The lock is this holder's monitor. The kind 26 LinkedHashSet is not thread-safe, so any
        // other access to it must take the same lock. Removing a listener that is not registered
        // does nothing.
        synchronized (this) {
            ((Set) this.target).remove(listener);
        }
        emptyString();
    }

    public Typeface loadTypeface(Context context, FontFamilyEntry family, Resources resources, int style) {
        // A value of 1 makes selectBestMatch read the family entries as FontFileEntry.
        androidx.fragment.app.IntValue accessor = new androidx.fragment.app.IntValue(1);
        FontFileEntry entry = (FontFileEntry) selectBestMatch(family.entries, style, accessor);
        if (entry == null) {
            emptyString();
            return null;
        }
        // The result is cached under a key built from resources, id, file name, 0 and style, and
        // only when creation succeeded. A failed load leaves the cache unchanged.
        Typeface typeface = TypefaceLoader.impl.createTypefaceFromResource(context, resources, entry.resourceId, entry.fileName, style);
        if (typeface != null) {
            String key = TypefaceLoader.createCacheKey(resources, entry.resourceId, entry.fileName, 0, style);
            TypefaceLoader.cache.put(key, typeface);
        }
        emptyString();
        System.currentTimeMillis();
        String message = StringDecoder.decodeString(decodeBase64(""));
        emptyString();
        traceCall("", "");
        String logTag = StringDecoder.decodeString(decodeBase64(""));
        // handle stays 0 when the typeface is null or the reflective read fails. Because of the
        // check below, the map only ever receives nonzero handles.
        long handle = 0;

        // Reads a long field of the typeface by reflection and keys the family by it.
        if (typeface != null) {
            try {
                emptyString();
                Collections.emptySet();
                Field field = Typeface.class.getDeclaredField(StringDecoder.decodeString(decodeBase64("")));
                field.setAccessible(true);
                handle = ((Number) field.get(typeface)).longValue();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A missing or inaccessible field is logged and loading continues, so the caller
                // still gets the typeface; only the map entry is skipped.
                Log.e(logTag, message, e);
            }
        }
        if (handle != 0) {
            ((ConcurrentHashMap) this.target).put(handle, family);
        }
        emptyString();
        return typeface;
    }

    public Typeface loadTypefaceFromUri(Context context, FontInfo[] fonts, int style) {
        InputStream inputStream = null;
        // An empty array returns null at once, before any content resolver access.
        if (fonts.length < 1) {
            emptyString();
            return null;
        }
        FontInfo bestFont = selectBestFont(style, fonts);
        Typeface typeface;
        try {
            // openInputStream throws FileNotFoundException, an IOException, for an unreachable
            // URI; that path returns null.
            inputStream = context.getContentResolver().openInputStream(bestFont.uri);
            typeface = createTypefaceFromStream(context, inputStream);
        } catch (IOException e) {
            // The stream is closed on each of the three exits: IOException returns null, any other
            // Throwable is rethrown, and success returns the typeface.
            Messenger.closeQuietly(inputStream);
            emptyString();
            return null;
        } catch (Throwable th) {
            Messenger.closeQuietly(inputStream);
            throw th;
        }
        Messenger.closeQuietly(inputStream);
        emptyString();
        return typeface;
    }

    /**
     * Typeface.createFromFile needs a path, so the stream is first copied into a temporary file.
     * The file is deleted on every exit. The stream is not closed here; loadTypefaceFromUri closes
     * it.
     */
    public Typeface createTypefaceFromStream(Context context, InputStream inputStream) {
        File tempFile = Messenger.createTempFile(context);
        if (tempFile == null) {
            emptyString();
            return null;
        }
        try {
            if (Messenger.copyStreamToFile(tempFile, inputStream)) {
                Typeface typeface = Typeface.createFromFile(tempFile.getPath());
                tempFile.delete();
                emptyString();
                return typeface;
            }
            tempFile.delete();
            emptyString();
            return null;
        } catch (RuntimeException e) {
            tempFile.delete();
            emptyString();
            return null;
        } catch (Throwable th) {
            tempFile.delete();
            throw th;
        }
    }

    /**
     * Follows the same temp-file sequence as createTypefaceFromStream but copies a raw resource by
     * id. The file is deleted on every exit, and runtime failures return null.
     */
    public Typeface createTypefaceFromResource(Context context, Resources resources, int resourceId, String fileName, int style) {
        File tempFile = Messenger.createTempFile(context);
        if (tempFile == null) {
            emptyString();
            return null;
        }
        try {
            if (Messenger.copyResourceToFile(tempFile, resources, resourceId)) {
                Typeface typeface = Typeface.createFromFile(tempFile.getPath());
                tempFile.delete();
                emptyString();
                return typeface;
            }
            tempFile.delete();
            emptyString();
            return null;
        } catch (RuntimeException e) {
            tempFile.delete();
            emptyString();
            return null;
        } catch (Throwable th) {
            tempFile.delete();
            throw th;
        }
    }

    // Corrects the received words in place using syndromes over the Galois field held in target.
    public final void correctErrors(int[] received, int ecCount) throws DecodeException {
        // coefficients aliases received unless leading zeros are stripped. Syndromes read
        // coefficients, while the corrections at the end write into received itself.
        int[] coefficients = received;
        GaloisField field = (GaloisField) this.target;
        if (received.length == 0) {
            throw new IllegalArgumentException();
        }
        int length = received.length;
        // Strips leading zeros so the first element is the highest-degree nonzero coefficient, and
        // all zeros collapse to {0}. For example, {0,0,5,3} becomes {5,3}. Correction positions
        // are still counted from the end of the original received array.
        if (length > 1 && received[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < length && received[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == length) {
                coefficients = new int[]{0};
            } else {
                int remaining = length - firstNonZero;
                coefficients = new int[remaining];
                System.arraycopy(received, firstNonZero, coefficients, 0, remaining);
            }
        }
        int[] syndromes = new int[ecCount];
        int noError = 1;
        for (int i = 0; i < ecCount; i++) {
            // Syndrome i is the word evaluated at the field element with exponent generatorBase+i.
            // Point 0 yields the constant term, which is the last element.
            int point = field.expTable[field.generatorBase + i];
            int value;
            if (point == 0) {
                value = coefficients[coefficients.length - 1 - 0];
            } else if (point == 1) {
                int count = coefficients.length;
                value = 0;
                for (int k = 0; k < count; k++) {
                    int coefficient = coefficients[k];
                    value ^= coefficient;
                }
            } else {
                value = coefficients[0];
                int count = coefficients.length;
                for (int k = 1; k < count; k++) {
                    // Horner's rule with XOR as addition: for {a,b,c} it computes (a*x + b)*x + c,
                    // working from the highest-degree coefficient down.
                    value = field.multiply(point, value) ^ coefficients[k];
                }
            }
            // Stored in reverse order so that syndromes[0] holds the highest-degree coefficient,
            // matching the highest-first layout of the coefficient arrays.
            syndromes[(ecCount - 1) - i] = value;
            if (value != 0) {
                noError = 0;
            }
        }
        // All syndromes are zero, so the word has no detectable error and received is returned
        // unchanged.
        if (noError != 0) {
            emptyString();
            return;
        }
        FieldPolynomial remainder = new FieldPolynomial(field, syndromes);
        field.getClass();
        if (ecCount < 0) {
            throw new IllegalArgumentException();
        }
        // A length of ecCount+1 with only element 0 set is x^ecCount in the highest-first layout.
        int[] monomial = new int[ecCount + 1];
        monomial[0] = 1;
        FieldPolynomial previousRemainder = new FieldPolynomial(field, monomial);
        // The swap makes sure previousRemainder has the higher degree before division starts.
        if (previousRemainder.degree() < remainder.degree()) {
            FieldPolynomial swap = previousRemainder;
            previousRemainder = remainder;
            remainder = swap;
        }
        // Starts the extended Euclidean iteration with t = 1 and previousT = 0. t tracks the
        // multiplier of the syndrome polynomial, which becomes the error locator.
        FieldPolynomial previousT = field.zero;
        FieldPolynomial t = field.one;
        // Iteration stops once twice the remainder's degree falls below ecCount. For example, with
        // ecCount 4 it stops at degree 1 or lower.
        while (remainder.degree() * 2 >= ecCount) {
            // A zero remainder before that bound means the word has more errors than ecCount can
            // repair, so DecodeException is thrown.
            if (remainder.isZero()) {
                emptyString();
                Thread.yield();
                throw new DecodeException(StringDecoder.decodeString(decodeBase64("")));
            }
            FieldPolynomial zero = field.zero;
            // The inverse of the remainder's leading coefficient is computed once per outer round
            // and reused for every division step.
            int leadingInverse = field.inverse(remainder.coefficient(remainder.degree()));
            FieldPolynomial quotient = zero;
            FieldPolynomial subtrahend;
            // Polynomial long division: each pass cancels previousRemainder's leading term by
            // adding scale·x^degreeDiff·remainder, which is subtraction in characteristic 2.
            // quotient collects the monomials used.
            for (; previousRemainder.degree() >= remainder.degree() && !previousRemainder.isZero(); previousRemainder = previousRemainder.add(subtrahend)) {
                int degreeDiff = previousRemainder.degree() - remainder.degree();
                int scale = field.multiply(previousRemainder.coefficient(previousRemainder.degree()), leadingInverse);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                FieldPolynomial term;
                if (scale == 0) {
                    term = zero;
                } else {
                    // An array of length degreeDiff+1 with only element 0 set is the monomial
                    // scale·x^degreeDiff.
                    int[] termCoefficients = new int[degreeDiff + 1];
                    termCoefficients[0] = scale;
                    term = new FieldPolynomial(field, termCoefficients);
                }
                quotient = quotient.add(term);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                if (scale == 0) {
                    subtrahend = remainder.field.zero;
                } else {
                    int count = remainder.coefficients.length;
                    // The trailing degreeDiff zeros shift remainder up by x^degreeDiff after each
                    // coefficient is scaled.
                    int[] scaled = new int[degreeDiff + count];
                    for (int k = 0; k < count; k++) {
                        scaled[k] = remainder.field.multiply(remainder.coefficients[k], scale);
                    }
                    subtrahend = new FieldPolynomial(remainder.field, scaled);
                }
            }
            if (!quotient.field.equals(t.field)) {
                emptyString();
                System.currentTimeMillis();
                throw new IllegalArgumentException(StringDecoder.decodeString(decodeBase64("")));
            }
            FieldPolynomial product;
            // Schoolbook product of quotient and t, accumulating each cross term with XOR into the
            // slot for its combined degree. It is zero if either factor is zero.
            if (!quotient.isZero() && !t.isZero()) {
                int[] quotientCoefficients = quotient.coefficients;
                int quotientLength = quotientCoefficients.length;
                int[] tCoefficients = t.coefficients;
                int tLength = tCoefficients.length;
                int[] productCoefficients = new int[quotientLength + tLength - 1];
                for (int k = 0; k < quotientLength; k++) {
                    int coefficient = quotientCoefficients[k];
                    for (int m = 0; m < tLength; m++) {
                        productCoefficients[k + m] ^= quotient.field.multiply(coefficient, tCoefficients[m]);
                    }
                }
                product = new FieldPolynomial(quotient.field, productCoefficients);
            } else {
                product = quotient.field.zero;
            }
            // newT = quotient·t + previousT is the Bézout coefficient update. It is paired with
            // the rotation of the remainders below.
            FieldPolynomial newT = product.add(previousT);
            // After division the leftover must have a lower degree than the divisor. If so the
            // roles rotate; otherwise the state is inconsistent and IllegalStateException reports
            // both polynomials.
            if (previousRemainder.degree() < remainder.degree()) {
                previousT = t;
                t = newT;
                FieldPolynomial swap = previousRemainder;
                previousRemainder = remainder;
                remainder = swap;
                continue;
            }
            emptyString();
            traceCall("", "");
            String prefix = StringDecoder.decodeString(decodeBase64(""));
            StringBuilder sb = new StringBuilder(prefix).append(previousRemainder);
            emptyString();
            Executors.defaultThreadFactory();
            String message = sb.append(StringDecoder.decodeString(decodeBase64("")))
                    .append(remainder).toString();
            throw new IllegalStateException(message);
        }
        // The locator's constant term must be nonzero to normalise it to 1; zero means the word
        // cannot be decoded.
        int sigmaAtZero = t.coefficient(0);
        if (sigmaAtZero == 0) {
            emptyString();
            traceCall("", "");
            throw new DecodeException(StringDecoder.decodeString(decodeBase64("")));
        }
        int inverse = field.inverse(sigmaAtZero);
        FieldPolynomial sigma = t.multiplyScalar(inverse);
        // The evaluator is scaled by the same inverse as sigma, so the ratio used for the
        // magnitudes is unchanged.
        FieldPolynomial omega = remainder.multiplyScalar(inverse);
        int errorCount = sigma.degree();
        int[] errorLocations;
        // With one error the location is read straight from the degree-one coefficient of the
        // normalised locator, with no search.
        if (errorCount == 1) {
            errorLocations = new int[]{sigma.coefficient(1)};
        } else {
            errorLocations = new int[errorCount];
            int found = 0;
            // Tries every nonzero field element. Each root k gives location inverse(k), and the
            // search stops once errorCount roots are found.
            for (int k = 1; k < field.size && found < errorCount; k++) {
                if (sigma.evaluateAt(k) == 0) {
                    errorLocations[found] = field.inverse(k);
                    found++;
                }
            }
            // Fewer roots than the locator's degree means it does not split over the field, so the
            // errors exceed what can be repaired.
            if (found != errorCount) {
                emptyString();
                traceCall("", "");
                throw new DecodeException(StringDecoder.decodeString(decodeBase64("")));
            }
        }
        int locationCount = errorLocations.length;
        int[] errorMagnitudes = new int[locationCount];
        // Computes each error value from the evaluator at Xi⁻¹ divided by the product of (1 +
        // Xj·Xi⁻¹) over the other locations.
        for (int k = 0; k < locationCount; k++) {
            int xiInverse = field.inverse(errorLocations[k]);
            int denominator = 1;
            for (int m = 0; m < locationCount; m++) {
                if (k != m) {
                    int term = field.multiply(errorLocations[m], xiInverse);
                    // Flipping bit 0 computes 1 XOR term, which is 1 + term in this field. For
                    // example, term 6 gives 7 and term 7 gives 6.
                    denominator = field.multiply(denominator, (term & 1) == 0 ? term | 1 : term & ~1);
                }
            }
            int magnitude = errorMagnitudes[k] = field.multiply(omega.evaluateAt(xiInverse), field.inverse(denominator));
            // When the syndromes start at a nonzero exponent, each magnitude needs one more factor
            // of Xi⁻¹.
            if (field.generatorBase != 0) {
                errorMagnitudes[k] = field.multiply(magnitude, xiInverse);
            }
        }
        int index = 0;
        while (index < errorLocations.length) {
            int lastIndex = received.length - 1;
            int location = errorLocations[index];
            // Location 0 has no logarithm, so it is rejected before the table lookup.
            if (location == 0) {
                field.getClass();
                throw new IllegalArgumentException();
            }
            // A location with exponent e marks the coefficient of degree e, counted from the end.
            // For example, with a length of 10 and exponent 2, the index is 7.
            int position = lastIndex - field.logTable[location];
            // A negative index points before the first element, so decoding fails. Corrections
            // already applied at earlier indexes stay in received.
            if (position < 0) {
                emptyString();
                Parcel.obtain();
                throw new DecodeException(StringDecoder.decodeString(decodeBase64("")));
            }
            // XOR adds the error value, which cancels the error in this field. The array is
            // corrected in place.
            received[position] ^= errorMagnitudes[index];
            index++;
        }
        emptyString();
    }

    public FontInfo selectBestFont(int style, FontInfo[] fonts) {
        // A value of 0 makes selectBestMatch read the candidates as FontInfo.
        FontInfo font = (FontInfo) selectBestMatch(fonts, style, new androidx.fragment.app.IntValue(0));
        emptyString();
        return font;
    }

    public final long readUnsignedInt() {
        // getInt reads four bytes in the big-endian order set by the constructor and advances the
        // position by 4. Masking as a long gives the unsigned value, so FF FF FF FE yields
        // 4294967294. Fewer than four remaining bytes throws BufferUnderflowException.
        long value = ((ByteBuffer) this.target).getInt() & 4294967295L;
        emptyString();
        return value;
    }

    @Override
    public final void onMenuModeChange(Tracker dispatcher, boolean closing) {
        // A submenu closes its whole root menu first; the presenter's callback, if any, is then
        // told about the change.
        if (dispatcher instanceof SubMenuModel) {
            dispatcher.getRootMenu().close(false);
        }
        MenuCallback menuCallback = ((ActionPresenter) this.target).callback;
        if (menuCallback != null) {
            menuCallback.onMenuModeChange(dispatcher, closing);
        }
        emptyString();
    }

    public final void skipBytes(int count) {
        ByteBuffer buffer = (ByteBuffer) this.target;
        ((Buffer) buffer).position(buffer.position() + count);
        emptyString();
    }

    @Override
    public final void onStatusChanged(int id) {
        emptyString();
    }

    /**
     * Shared single-row update used by saveProgress, updateLongColumn, markFailed,
     * saveCompleteRecord, markError and saveSize. It binds id as the only where argument, and the
     * affected-row count is not returned.
     */
    public final void updateById(int id, ContentValues values) {
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        String[] args = {String.valueOf(id)};
        emptyString();
        traceCall("", "");
        String tableName = StringDecoder.decodeString(decodeBase64(""));

        emptyString();
        traceCall("", "");
        String whereClause = StringDecoder.decodeString(decodeBase64(""));

        database.update(tableName, values, whereClause, args);
        emptyString();
    }

    @Override
    public final void onMenuClosed(Tracker dispatcher) {
        // Forwards the close to the menu view's listener when one is set; otherwise nothing
        // happens.
        Listener listener = ((ActionMenuView) this.target).menuListener;
        if (listener != null) {
            listener.onMenuClosed(dispatcher);
        }
        emptyString();
    }

    @Override
    public final void clear() {
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        emptyString();
        traceCall("", "");
        // A null where clause deletes every row. The two deletes are separate statements with no
        // transaction, so a failure in the second leaves the first table already emptied.
        database.delete(StringDecoder.decodeString(decodeBase64("")), null, null);
        emptyString();
        TimeUnit.values();
        database.delete(StringDecoder.decodeString(decodeBase64("")), null, null);
        emptyString();
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        // Connects if needed. For HTTP error responses HttpURLConnection throws an IOException
        // here instead of returning a stream.
        InputStream inputStream = ((URLConnection) this.target).getInputStream();
        emptyString();
        return inputStream;
    }

    @Override
    public final void closeInputStream() {
        // Any IOException, including failure to obtain the stream, is swallowed, so this method
        // never reports an error.
        try {
            ((URLConnection) this.target).getInputStream().close();
        } catch (IOException e) {
        }
        emptyString();
    }

    @Override
    public final ClipData getClipData() {
        ClipData clip = ((ContentInfo) this.target).getClip();
        emptyString();
        return clip;
    }

    @Override
    public final void executeRawCommand(int id) {
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        emptyString();
        traceCall("", "");
        String statement = StringDecoder.decodeString(decodeBase64(""));
        // id is an int, so only digits and an optional minus sign are appended to the decoded
        // statement.
        database.execSQL(statement + id);
        emptyString();
    }

    @Override
    public final void postDelayedDispatch(Tracker tracker, MenuEntry entry) {
        PopupCascade popup = (PopupCascade) this.target;
        // Clears every pending callback on the handler, not just this tracker's, so at most one
        // hover task is pending afterwards.
        popup.handler.removeCallbacksAndMessages(null);
        int size = popup.shownMenus.size();
        int index = -1;
        for (int k = 0; k < size; k++) {
            // Compares by identity. A tracker that is not currently shown leaves the index at -1,
            // and nothing is posted.
            if (tracker == popup.shownMenus.get(k).menu) {
                index = k;
                break;
            }
        }
        if (index == -1) {
            emptyString();
            return;
        }
        ShownMenu next = null;
        int nextIndex = index + 1;
        // next is the menu shown directly after the tracker's, or null when the tracker's menu is
        // the last one shown.
        if (nextIndex < popup.shownMenus.size()) {
            next = popup.shownMenus.get(nextIndex);
        }
        HoverTask task = new HoverTask(this, next, entry, tracker);
        // Runs the hover handling 200 ms later, tagged with the menu as token.
        long uptimeMillis = SystemClock.uptimeMillis() + 200L;
        popup.handler.postAtTime(task, tracker, uptimeMillis);
        emptyString();
    }

    /**
     * Writes the two longs, the path and the int in one updateById call, so they are stored
     * together.
     */
    @Override
    public final void saveCompleteRecord(int id, String path, long downloaded, long total, int speed) {
        ContentValues contentValues = new ContentValues();
        emptyString();
        traceCall("", "");
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), Long.valueOf(downloaded));
        emptyString();
        traceCall("", "");
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), Long.valueOf(total));
        emptyString();
        TimeUnit.values();
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), path);
        emptyString();
        traceCall("", "");
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), Integer.valueOf(speed));
        updateById(id, contentValues);
        emptyString();
    }

    @Override
    public final void saveOrUpdateRecord(DownloadRecord record) {
        // A null record is reported through ColorHelper.warn and ignored, and nothing is written.
        if (record == null) {
            Object[] args = new Object[0];
            emptyString();
            traceCall("", "");
            ColorHelper.warn(this, StringDecoder.decodeString(decodeBase64("")), args);
            emptyString();
            return;
        }
        // An existing row with the same id is updated; otherwise a new row is inserted. The lookup
        // and the write are separate statements.
        DownloadRecord existing = findRecordById(record.id);
        emptyString();
        Parcel.obtain();
        String tableName = StringDecoder.decodeString(decodeBase64(""));
        if (existing != null) {
            ContentValues values = record.toContentValues();
            SQLiteDatabase database = (SQLiteDatabase) this.target;
            String[] whereArgs = {String.valueOf(record.id)};
            emptyString();
            ViewConfiguration.getPressedStateDuration();
            database.update(tableName, values, StringDecoder.decodeString(decodeBase64("")), whereArgs);
        } else {
            ((SQLiteDatabase) this.target).insert(tableName, null, record.toContentValues());
        }
        emptyString();
    }

    @Override
    public final Map getResponseHeaders() {
        // For HttpURLConnection the status line appears under a null key, and the returned map
        // cannot be modified.
        Map<String, List<String>> headerFields = ((URLConnection) this.target).getHeaderFields();
        emptyString();
        return headerFields;
    }

    @Override
    public final boolean canSelectItem(Tracker tracker) {
        // The presenter's own root menu is never selectable here. Any other tracker must be a
        // SubMenuModel with a non-null parent item, or the cast or getClass throws.
        if (tracker == ((ActionPresenter) this.target).menu) {
            return false;
        }
        ActionPresenter presenter = (ActionPresenter) this.target;
        ((SubMenuModel) tracker).parentItem.getClass();
        presenter.getClass();
        MenuCallback menuCallback = presenter.callback;
        // Without a callback the answer is false.
        return menuCallback != null ? menuCallback.canSelectItem(tracker) : false;
    }

    @Override
    public final void onCompleted() {
        emptyString();
    }

    @Override
    public final void removeById(int id) {
        // The boolean from remove is discarded, so removing a missing id passes silently.
        remove(id);
        emptyString();
    }

    @Override
    public final int getContentFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Only the url is forwarded, with code 8, to a TaskRunner on the shared executor, so this
        // callback returns without waiting for the work.
        TaskExecutor.getInstance().execute(new TaskRunner(this, 8, url));
        emptyString();
    }

    @Override
    public final Maintainer createRequestHelper() {
        MaintainerImpl maintainer = new MaintainerImpl(this, null, null);
        emptyString();
        return maintainer;
    }

    /**
     * Stores the exception text and byte code 5 in one update. A null e throws
     * NullPointerException at toString.
     */
    @Override
    public final void markError(int id, Exception e) {
        ContentValues contentValues = new ContentValues();
        emptyString();
        traceCall("", "");
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), e.toString());
        emptyString();
        traceCall("", "");
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), (byte) 5);
        updateById(id, contentValues);
        emptyString();
    }

    @Override
    public final void onBytesRead(int id) {
        emptyString();
    }

    @Override
    public final boolean remove(int id) {
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        String[] whereArgs = {String.valueOf(id)};
        emptyString();
        Executors.defaultThreadFactory();
        String tableName = StringDecoder.decodeString(decodeBase64(""));
        emptyString();
        traceCall("", "");
        // Returns true when at least one row matched the decoded where clause for this id.
        return database.delete(tableName, StringDecoder.decodeString(decodeBase64("")), whereArgs) != 0;
    }

    @Override
    public final ContentInfo getContentInfo() {
        ContentInfo contentInfo = (ContentInfo) this.target;
        emptyString();
        return contentInfo;
    }

    @Override
    public final int getStatusCode() throws IOException {
        URLConnection connection = (URLConnection) this.target;
        if (connection instanceof HttpURLConnection) {
            // Reading the code contacts the server if needed. HttpURLConnection returns -1 when
            // the response is not valid HTTP, and non-HTTP connections return 0.
            return ((HttpURLConnection) connection).getResponseCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        // Only kind 10 gets a custom string, built from a decoded prefix and the ContentInfo's own
        // text. Every other kind uses Object.toString.
        switch (this.kind) {
            case 10:
                emptyString();
                traceCall("", "");
                return StringDecoder.decodeString(decodeBase64("")) + ((ContentInfo) this.target) + "";
            default:
                String text = super.toString();
                emptyString();
                return text;
        }
    }

    @Override
    public void onRetry(int id) {
        emptyString();
    }

    @Override
    public final void updateTimestamp(int id, int index, long chunk) {
        ContentValues contentValues = new ContentValues();
        emptyString();
        traceCall("", "");
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), Long.valueOf(chunk));
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        // Binds both id and index as where arguments, so the update is narrowed by both, unlike
        // the single-argument updateById.
        String[] whereArgs = {Integer.toString(id), Integer.toString(index)};
        emptyString();
        traceCall("", "");
        String tableName = StringDecoder.decodeString(decodeBase64(""));
        emptyString();
        traceCall("", "");
        database.update(tableName, contentValues, StringDecoder.decodeString(decodeBase64("")), whereArgs);
        emptyString();
    }

    @Override
    public void onCancel(int id) {
        emptyString();
    }

    /**
     * Stores byte code 3 with the size in one updateById call.
     */
    @Override
    public final void saveSize(int id, long size) {
        ContentValues contentValues = new ContentValues();
        emptyString();
        traceCall("", "");
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), (byte) 3);
        emptyString();
        Collections.emptyList();
        contentValues.put(StringDecoder.decodeString(decodeBase64("")), Long.valueOf(size));
        updateById(id, contentValues);
        emptyString();
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public final Map getRequestProperties() {
        // URLConnection throws IllegalStateException when this is called after the connection is
        // open.
        Map<String, List<String>> requestProperties = ((URLConnection) this.target).getRequestProperties();
        emptyString();
        return requestProperties;
    }
}
