package app.browser;

import android.content.DialogInterface;

import app.bootstrap.WebBrowserActivity;

/** The file chooser dialog cancelled: the page's upload callback gets nothing. */
public final class CancelDialogListener implements DialogInterface.OnCancelListener {

    public final WebBrowserActivity activity;

    public CancelDialogListener(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.resetFileCallbacks();
    }
}
