package util;

import android.app.Dialog;
import android.content.DialogInterface;

/** The notice's cancel button: closes a cancelable notice; one that is not cancelable stays. */
public final class NoticeCancelListener implements DialogInterface.OnClickListener {

    public final boolean cancelable;

    public NoticeCancelListener(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (cancelable) {
            dialog.dismiss();
        } else {
            ((Dialog) dialog).show();
        }
    }
}
