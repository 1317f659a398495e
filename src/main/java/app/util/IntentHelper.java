/*
 * Thin wrappers over the platform's permission check and request.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

/** Runtime permission checks and requests. */
public final class IntentHelper {

    public static int checkPermission(Context context, String permission) {
        // Checks against this process's own pid and uid, and returns PERMISSION_GRANTED or
        // PERMISSION_DENIED.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        // The activity's result callback gets request code 1 back.
        activity.requestPermissions(permissions, 1);
    }
}
