package util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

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
            // the dialog dismisses itself after this click: it is shown again after that
            new Handler(Looper.getMainLooper()).post(((Dialog) dialog)::show);
        }
    }
}
