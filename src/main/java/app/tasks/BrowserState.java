/*
 * A popup sized to its content that opens under a chosen anchor view.
 */
package app.tasks;

import android.view.View;
import android.widget.PopupWindow;

/** A popup shown below its anchor view. */
public class BrowserState extends PopupWindow {
    public View anchor;

    public BrowserState(View contentView) {
        // -2 is the platform's wrap-content size, used for both width and height.
        super(contentView, -2, -2);
    }

    /**
     * anchor must be set before show is called.
     */
    public void show(int xOffset, int yOffset, boolean focusable, boolean outsideTouchable) {
        setFocusable(focusable);
        setOutsideTouchable(outsideTouchable);
        showAsDropDown(anchor, xOffset, yOffset);
    }
}
