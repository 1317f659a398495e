package app.helpers;

import android.util.Log;

import app.base.PathUtils;

/** Logs a formatted warning under the caller's class name. */
public final class ColorHelper {

    public static void warn(Object caller, String message, Object[] args) {
        Log.w(caller.getClass().getSimpleName(), PathUtils.format(message, args));
    }
}
