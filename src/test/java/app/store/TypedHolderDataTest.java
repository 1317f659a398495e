/*
 * Exercises TypedHolder through four of its constructors. An int gives a SQLiteDatabase-backed
 * record store, a URL wraps an HTTP connection, an int with a GaloisField does Reed-Solomon error
 * correction, and a ByteBuffer reads big-endian values. The correction tests build codewords with
 * encode and damage them with corrupt, so the expected word is known before correctErrors repairs
 * the copy in place.
 */
package app.store;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.codec.DecodeException;
import app.codec.GaloisField;
import app.model.ConnectionRecord;
import app.model.DownloadRecord;
import app.net.DownloadConnection;

@RunWith(RobolectricTestRunner.class)
public class TypedHolderDataTest {

    // The hidden table and column names reach SQLite as "": rows are read back, every hidden column being the id.
    @Test
    public void recordsStoreReadsWhatTheHiddenNamesReach() {
        TypedHolder store = new TypedHolder(24);
        SQLiteDatabase db = (SQLiteDatabase) store.target;
        db.execSQL("INSERT INTO \"\" VALUES (1, ?)", new Object[]{"http://127.0.0.1/a.bin"});
        DownloadRecord record;
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"\"", null)) {
            assertTrue(cursor.moveToNext());
            record = TypedHolder.readRecord(cursor);
        }
        assertEquals(1, record.id);
        assertEquals("http://127.0.0.1/a.bin", record.url);
        assertEquals("1", record.path);
        assertTrue(record.isDirectory);
        assertEquals(1, record.connectionCount);

        // SQLiteDatabase.insert builds "INSERT INTO (...)" from the empty table name, logs the error and returns -1.
        store.insertRecord(new ConnectionRecord());
        // The row count stays at one, which shows that insertRecord added nothing and did not
        // throw.
        assertEquals(1L, android.database.DatabaseUtils.queryNumEntries(db, "\"\""));

        // A null record does not throw; it produces a warning logged under the class's tag.
        store.saveOrUpdateRecord(null);
        ShadowLog.LogItem warning = ShadowLog.getLogsForTag("TypedHolder").get(0);
        assertEquals(android.util.Log.WARN, warning.type);
    }

    @Test
    public void recordsStoreQueriesAreRefusedBySqlite() {
        TypedHolder store = new TypedHolder(24);
        // The query template is "": the id bound to it finds no parameter.
        assertThrows(IllegalArgumentException.class, () -> store.findRecordById(1));
        // "UPDATE  SET =?,... WHERE ", "DELETE FROM  WHERE " and "7" are not SQL.
        assertThrows(SQLiteException.class, () -> store.saveProgress(1, 10L, "x", "y"));
        assertThrows(SQLiteException.class, () -> store.remove(1));
        assertThrows(SQLiteException.class, () -> store.executeRawCommand(7));
    }

    @Test
    public void connectionSendsHeadersAndReadsTheReply() throws Exception {
        List<String> seen = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each request is logged as its method, path and X-Test value, so the list shows which
            // headers each connection sent.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("X-Test"));
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("ETag", "v1");
            exchange.sendResponseHeaders(206, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            TypedHolder connection = new TypedHolder(new URL(base + "/a.bin"));
            connection.addRequestHeader("X-Test", "abc");
            assertEquals(Arrays.asList("abc"), connection.getRequestProperties().get("X-Test"));
            // The method name is hidden and reaches HttpURLConnection as "", which it refuses.
            assertThrows(ProtocolException.class, connection::applyHttpMethod);
            connection.connect();
            assertEquals(206, connection.getStatusCode());
            assertEquals("v1", connection.getHeaderValue("ETag"));
            // HttpServer's Headers class sends the name as "Etag", so the raw map uses that key,
            // while getHeaderValue still finds the value by "ETag".
            assertEquals(Arrays.asList("v1"), connection.getResponseHeaders().get("Etag"));
            try (InputStream in = connection.getInputStream()) {
                assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            connection.closeInputStream();

            DownloadConnection next = connection.openNewConnection(base + "/b.bin");
            assertEquals(206, next.getStatusCode());
            // Both requests arrive as GET even though applyHttpMethod failed. The second carries
            // no X-Test, so the new connection does not copy the request headers.
            assertEquals(Arrays.asList("GET /a.bin abc", "GET /b.bin null"), seen);
        } finally {
            server.stop(0);
        }
    }

    // Data followed by the remainder of data * x^ec divided by the field's generator polynomial.
    private static int[] encode(GaloisField field, int[] data, int ec) {
        int[] generator = {1};
        // Multiplies the generator by (x + α^(i + generatorBase)) once per check symbol.
        // Coefficients run from the highest degree down, and addition in this field is XOR.
        for (int i = 0; i < ec; i++) {
            int[] next = new int[generator.length + 1];
            int root = field.expTable[i + field.generatorBase];
            for (int j = 0; j < generator.length; j++) {
                next[j] ^= generator[j];
                next[j + 1] ^= field.multiply(generator[j], root);
            }
            generator = next;
        }
        int[] word = Arrays.copyOf(data, data.length + ec);
        // Long division of the data followed by ec zeros. Because generator[0] is 1, each step
        // removes the leading term scaled by word[i].
        for (int i = 0; i < data.length; i++) {
            for (int j = 1; j < generator.length; j++) {
                word[i + j] ^= field.multiply(generator[j], word[i]);
            }
        }
        // The division overwrites the data part, so the original data is copied back in front of
        // the remainder.
        System.arraycopy(data, 0, word, 0, data.length);
        return word;
    }

    private static int[] corrupt(int[] word, int... positions) {
        int[] received = word.clone();
        for (int position : positions) {
            // Each XOR value 0x5A + position is nonzero and below 256 for the positions used here,
            // so every listed symbol really changes.
            received[position] ^= 0x5A + position;
        }
        return received;
    }

    @Test
    public void correctErrorsFixesUpToHalfTheEcCount() throws Exception {
        int[] data = {32, 91, 11, 120, 209, 114, 220, 77, 67, 64, 236, 17, 236, 17, 236, 17};
        // QR's field (generator base 0, one error) and Data Matrix's (generator base 1, five errors).
        GaloisField qr = new GaloisField(0x011D, 256, 0);
        // Sixteen data symbols plus 10 check symbols make a 26-symbol word, and 10 check symbols
        // can correct at most 5 errors.
        int[] word = encode(qr, data, 10);
        int[] received = corrupt(word, 3);
        new TypedHolder(0, qr).correctErrors(received, 10);
        assertArrayEquals(word, received);

        GaloisField dataMatrix = new GaloisField(0x012D, 256, 1);
        word = encode(dataMatrix, data, 10);
        // Five errors, the most that 10 check symbols allow, including the first symbol and the
        // last one (index 25).
        received = corrupt(word, 0, 4, 9, 17, 25);
        new TypedHolder(0, dataMatrix).correctErrors(received, 10);
        assertArrayEquals(word, received);
    }

    @Test
    public void correctErrorsRefusesTooManyErrors() {
        int[] data = {32, 91, 11, 120, 209, 114, 220, 77, 67, 64, 236, 17, 236, 17, 236, 17};
        GaloisField qr = new GaloisField(0x011D, 256, 0);
        // Six damaged symbols exceed the five that 10 check symbols can correct, so correction
        // must throw rather than return a wrong word.
        int[] received = corrupt(encode(qr, data, 10), 1, 2, 5, 8, 13, 21);
        assertThrows(DecodeException.class, () -> new TypedHolder(0, qr).correctErrors(received, 10));
    }

    @Test
    public void bufferReaderReadsBigEndianUnsignedInts() {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{-1, -1, -1, -2, 9, 9, 0, 0, 0, 1}).order(ByteOrder.LITTLE_ENDIAN);
        TypedHolder reader = new TypedHolder(buffer);
        // The buffer's little-endian order is ignored. FF FF FF FE read big-endian is 4294967294,
        // where little-endian would give 4278190079, and as an unsigned value it does not turn
        // negative.
        assertEquals(4294967294L, reader.readUnsignedInt());
        reader.skipBytes(2);
        // After the two 9 bytes are skipped, 00 00 00 01 reads as 1, not 16777216.
        assertEquals(1L, reader.readUnsignedInt());
    }
}
