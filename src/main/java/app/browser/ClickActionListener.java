package app.browser;

import android.view.View;

import app.bootstrap.WebBrowserActivity;

/**
 * The launch page's image (0) and countdown (1): once the launch page may be left (restored), a click skips
 * the countdown and loads the home page.
 */
public final class ClickActionListener implements View.OnClickListener {

    public final WebBrowserActivity activity;
    public final boolean restored;
    public final int action;

    public ClickActionListener(WebBrowserActivity activity, boolean restored, int action) {
        this.activity = activity;
        this.restored = restored;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if ((restored || action == 1) && activity.loadingContainer.getVisibility() != View.VISIBLE
                && activity.toolbarContainer.getVisibility() == View.VISIBLE) {
            activity.loadHomeUrl();
        }
    }
}
