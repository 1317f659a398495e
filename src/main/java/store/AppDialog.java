/*
 * An alert dialog whose close dismisses it only while it is showing, so a second close does
 * nothing.
 */
package store;

import android.app.AlertDialog;
import android.content.Context;

/** A dialog built by app.store.DialogBuilder. */
public class AppDialog extends AlertDialog {

    public AppDialog(Context context) {
        super(context);
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
