/*
 * Copies font data into files under the app's cache directory. createTempFile makes the target,
 * copyResourceToFile or copyStreamToFile fills it, and closeQuietly closes streams without
 * throwing. Failures come back as null or false rather than exceptions, so callers must check each
 * result.
 */
package app.io;

import android.content.Context;
import android.content.res.Resources;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** File helpers for fonts: a temp file in the cache directory and copies into it. */
public class Messenger {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    // A new empty file in the cache directory, or null when none can be made.
    public static File createTempFile(Context context) {
        try {
            // The "font" prefix with a null suffix gives names such as font123.tmp, and the call
            // also creates the file, empty.
            return File.createTempFile("font", null, context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        FileOutputStream out = null;
        try {
            // false means truncate, so an existing file is overwritten, not appended to.
            out = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            // On failure, whatever was written before the error stays in the file; nothing deletes
            // it here.
            return false;
        } finally {
            // Only the output is closed; the input stream is left to the caller.
            closeQuietly(out);
        }
    }

    public static boolean copyResourceToFile(File file, Resources resources, int resourceId) {
        InputStream inputStream = null;
        try {
            // A bad id throws Resources.NotFoundException, which passes up uncaught. The finally
            // block then sees a null stream, which closeQuietly ignores.
            inputStream = resources.openRawResource(resourceId);
            return copyStreamToFile(file, inputStream);
        } finally {
            closeQuietly(inputStream);
        }
    }
}
