package util;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import app.bootstrap.WebBrowserActivity;
import client.res.R;

/**
 * Shows the reminder text in a dialog on the activity's thread. With the once flag, a reminder already
 * shown on an earlier start is not shown again.
 */
public final class RemindTask implements Runnable {

    public static final String SHOWN_KEY = "remind_shown";

    public final WebBrowserActivity activity;
    public final String text;
    public final boolean once;

    public RemindTask(WebBrowserActivity activity, String text, boolean once) {
        this.activity = activity;
        this.text = text;
        this.once = once;
    }

    @Override
    public void run() {
        SharedPreferences prefs = activity.getPreferences(0);
        if (once && prefs.getBoolean(SHOWN_KEY, false)) {
            return;
        }
        prefs.edit().putBoolean(SHOWN_KEY, true).commit();
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.vb2a))
                .setMessage(text).setPositiveButton(activity.getString(R.string.d1du), null).show());
    }
}
