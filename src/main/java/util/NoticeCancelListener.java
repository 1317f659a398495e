package util;

import android.app.Dialog;
import android.content.DialogInterface;

import app.bootstrap.AppBootstrap;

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
            AppBootstrap.mainHandler.post(((Dialog) dialog)::show);
        }
    }
}
