/*
 * Sets the window's status bar to one colour.
 */
package tools;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public final class ColorHelper {

    /* Colours the window's status bar */
    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Translucent status has to be cleared and bar backgrounds enabled, otherwise
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
