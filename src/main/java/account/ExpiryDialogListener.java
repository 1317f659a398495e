/*
 * Handles the expiry dialog's button by opening the link if it is non-empty, else showing the text
 * as a long toast, and then finishing the activity either way.
 */
package account;

import android.content.DialogInterface;
import android.widget.Toast;

import app.bootstrap.WebBrowserActivity;

/** The expiry dialog's button: opens the renewal link, or shows the renewal text, and closes the app. */
public final class ExpiryDialogListener implements DialogInterface.OnClickListener {

    public final WebBrowserActivity activity;
    public final String link;
    public final String content;

    public ExpiryDialogListener(WebBrowserActivity activity, String link, String content) {
        this.activity = activity;
        this.link = link;
        this.content = content;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null link counts as non-empty here and goes to openInBrowserApp; content is only shown
        // when link is exactly empty.
        if (!"".equals(link)) {
            WebBrowserActivity.openInBrowserApp(activity, link);
        } else if (!"".equals(content)) {
            Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
        }
        activity.finish();
    }
}
