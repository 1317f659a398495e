package transfer;

import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import app.bootstrap.AppBootstrap;

/**
 * Downloads one URL on its own thread into a file under the app's files directory, and reports
 * its progress and its end to the listener on the main thread.
 */
public final class FileTask implements Runnable {

    /** What the task reports, always on the main thread. */
    public interface Listener {
        void progress(FileTask task, long done, long total);

        // error is null when the file was saved whole.
        void end(FileTask task, Exception error);
    }

    /** Posts the reports to the main thread. */
    public static final class MessageHandler extends Handler {
        public final Config config = new Config();

        public MessageHandler() {
            super(Looper.getMainLooper());
        }
    }

    public static final class Config {
        // The most progress reports one transfer sends.
        public int remoteMessageRounds;
    }

    public URL url;
    // Holds the hidden string ClickHandler gives; nothing here reads it.
    public String method;
    // Whether progress is reported while the bytes come in (the end is always reported).
    public boolean autoShowProgress;
    public Object strategy;
    // The least time between two progress reports.
    public int messageDelayBaseMillis;
    public final MessageHandler handler = new MessageHandler();
    public Listener listener;
    // Set when the transfer failed or was stopped.
    public boolean hasError;
    // Why the URL cannot be read: the transfer then ends with it.
    public MalformedURLException urlError;
    public volatile boolean cancelled;
    public volatile HttpURLConnection connection;
    public File file;

    public FileTask(String url) {
        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            urlError = e;
        }
    }

    public void execute() {
        synchronized (CacheHolder.lock) {
            Registry.holder.running.add(this);
        }
        new Thread(this).start();
    }

    // Stops the transfer; its end is then reported with an error.
    public void cancel() {
        cancelled = true;
        HttpURLConnection open = connection;
        if (open != null) {
            open.disconnect();
        }
    }

    @Override
    public void run() {
        Exception error = null;
        try {
            if (urlError != null) {
                throw urlError;
            }
            connection = (HttpURLConnection) url.openConnection();
            String name = URLUtil.guessFileName(url.toString(), connection.getHeaderField("Content-Disposition"), connection.getContentType());
            file = new File(AppBootstrap.appContext.getFilesDir(), name);
            long total = connection.getContentLengthLong();
            long done = 0;
            int rounds = 0;
            long lastReport = System.currentTimeMillis() - messageDelayBaseMillis;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while (!cancelled && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    long now = System.currentTimeMillis();
                    if (autoShowProgress && rounds < handler.config.remoteMessageRounds && now - lastReport >= messageDelayBaseMillis) {
                        rounds++;
                        lastReport = now;
                        final long reported = done;
                        handler.post(() -> listener.progress(this, reported, total));
                    }
                }
            }
            if (cancelled) {
                throw new InterruptedIOException();
            }
        } catch (Exception e) {
            error = e;
            hasError = true;
            if (file != null) {
                file.delete();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        synchronized (CacheHolder.lock) {
            Registry.holder.running.remove(this);
            if (error == null) {
                Registry.holder.lastFile = file;
            }
        }
        final Exception end = error;
        handler.post(() -> listener.end(this, end));
    }
}
