package transfer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The transfers running now and the file the last finished one saved; lock guards both. */
public final class CacheHolder {
    public static final Object lock = new Object();
    public final List<FileTask> running = new ArrayList<>();
    public File lastFile;

    // Stops every running transfer.
    public void cancelAll() {
        synchronized (lock) {
            for (FileTask task : running) {
                task.cancel();
            }
        }
    }
}
