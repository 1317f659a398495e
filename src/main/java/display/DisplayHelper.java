package display;

import android.view.WindowManager;

/** Lets a fullscreen window reach into the display cutout. */
public final class DisplayHelper {

    public static void applyCutoutMode(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
