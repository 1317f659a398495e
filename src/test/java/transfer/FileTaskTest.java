/*
 * Tests FileTask against a local HttpServer that serves 100,000 bytes in ten 10,000-byte chunks,
 * sleeping 200 ms between chunks when the URL has any query string. The delay keeps a transfer
 * running long enough to cancel it. start wires a listener that records progress and the end
 * result. awaitEnd keeps idling the main looper until end arrives, and the tests then check the
 * file, the error and the shared Registry.holder state.
 */
package transfer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileTaskTest {

    private HttpServer server;
    private final byte[] body = new byte[100_000];
    private final List<Long> progress = new ArrayList<>();
    private Exception error;
    private boolean ended;

    @Before
    public void serve() throws Exception {
        Arrays.fill(body, (byte) 'x');
        // Port 0 lets the system choose a free port, which start reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/data.txt", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            // The exact length is declared, which the listener checks as the total in every
            // progress report.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < body.length; i += 10_000) {
                    out.write(body, i, 10_000);
                    out.flush();
                    if (exchange.getRequestURI().getQuery() != null) {
                        sleep(200);
                    }
                }
            } catch (Exception stopped) {
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private FileTask start(String path) {
        FileTask task = new FileTask("http://127.0.0.1:" + server.getAddress().getPort() + path);
        task.autoShowProgress = true;
        task.messageDelayBaseMillis = 0;
        // Zero message delay and two rounds; the first test expects exactly two progress reports
        // with these settings.
        task.handler.config.remoteMessageRounds = 2;
        task.listener = new FileTask.Listener() {
            public void progress(FileTask t, long done, long total) {
                assertEquals(body.length, total);
                progress.add(done);
            }

            public void end(FileTask t, Exception e) {
                error = e;
                ended = true;
            }
        };
        task.execute();
        return task;
    }

    private void awaitEnd() {
        // Polls for up to 500 × 10 ms, about 5 s, idling the main looper on each pass so that
        // posted callbacks run.
        for (int i = 0; i < 500 && !ended; i++) {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ended);
    }

    @Test
    public void downloadsTheFileAndReportsAtMostTheGivenRoundsOfProgress() throws Exception {
        FileTask task = start("/files/data.txt");
        awaitEnd();
        assertNull(error);
        assertEquals("data.txt", task.file.getName());
        assertArrayEquals(body, Files.readAllBytes(task.file.toPath()));
        assertEquals(2, progress.size());
        // Progress is positive and rising: the first report is below the second.
        assertTrue(progress.get(0) > 0 && progress.get(0) < progress.get(1));
        // After success the registry remembers this file as the last one and no longer lists any
        // running task.
        assertSame(task.file, Registry.holder.lastFile);
        assertTrue(Registry.holder.running.isEmpty());
    }

    @Test
    public void aMissingFileEndsWithItsError() {
        // No context matches this path, so the server answers 404, which surfaces as
        // FileNotFoundException and leaves no file behind.
        FileTask task = start("/files/missing.txt");
        awaitEnd();
        assertTrue(error instanceof FileNotFoundException);
        assertTrue(task.hasError);
        assertFalse(task.file.exists());
    }

    @Test
    public void cancelAllStopsARunningTransferAndDropsItsPart() {
        FileTask task = start("/files/data.txt?slow");
        // Waits up to about 1 s for the first progress report, so the cancel lands mid-transfer on
        // the slow path.
        for (int i = 0; i < 100 && progress.isEmpty(); i++) {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Cancels through the shared registry instead of the task, and the test expects the
        // partial file deleted and the running set emptied.
        Registry.holder.cancelAll();
        awaitEnd();
        assertNotNull(error);
        assertTrue(task.hasError);
        assertFalse(task.file.exists());
        assertTrue(Registry.holder.running.isEmpty());
    }
}
