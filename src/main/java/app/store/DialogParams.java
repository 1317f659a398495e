/*
 * Plain mutable fields that a DialogBuilder reads when it creates a dialog. Only the context is
 * fixed, and most other fields leave their part out of the dialog while they are null.
 */
package app.store;

import android.content.Context;
import android.content.DialogInterface;

/** What a DialogBuilder's dialog shows. */
public final class DialogParams {

    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener confirmListener;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    public DialogInterface.OnCancelListener cancelListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
