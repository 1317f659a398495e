package app.cache;

import android.app.Activity;
import android.content.Context;

import java.io.File;

import app.tasks.TaskRunner;

public final class CacheConfig {
    public static int mode;

    /* Announces a saved file and shows the file-saved dialog (TaskRunner kind 12) on the UI thread */
    public static void register(Context context, File file) {
        ((Activity) context).runOnUiThread(new TaskRunner(file, 12, context));
    }
}
