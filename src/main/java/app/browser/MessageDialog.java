package app.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

/* A two-button message dialog: message is its heading, htmlMessage its body; the left button is the negative one, and cancelling answers as it does */
public final class MessageDialog {
    public final Context context;
    public String message;
    public String htmlMessage;
    public String leftButtonText;
    public DialogInterface.OnClickListener secondListener;
    public String rightButtonText;
    public DialogInterface.OnClickListener firstListener;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public final void show() {
        new AlertDialog.Builder(context)
                .setTitle(message)
                .setMessage(Html.fromHtml(htmlMessage, Html.FROM_HTML_MODE_LEGACY))
                .setNegativeButton(leftButtonText, secondListener)
                .setPositiveButton(rightButtonText, firstListener)
                .setOnCancelListener(dialog -> secondListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE))
                .show();
    }
}
