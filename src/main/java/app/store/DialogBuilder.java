/*
 * Collects a dialog's settings in a DialogParams and turns them into an AppDialog in one create
 * call. Callers fill params, directly or through setConfirmListener, before calling create. create
 * reads each field when it runs, except itemsListener, which the row click reads when a row is
 * tapped.
 */
package app.store;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import store.AppDialog;

/** Builds an AppDialog from its params: title, message or items, a confirm and a negative button. */
public final class DialogBuilder {

    public final DialogParams params;

    public DialogBuilder(Context context) {
        this.params = new DialogParams(context);
    }

    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        params.confirmListener = listener;
    }

    public AppDialog create() {
        DialogParams p = params;
        AppDialog dialog = new AppDialog(p.context);
        dialog.setTitle(p.title);
        // A list and a message can both be set. A tapped row first dismisses the dialog, then
        // passes its position to itemsListener, e.g. 2 for the third item.
        if (p.items != null) {
            ListView list = new ListView(p.context);
            list.setAdapter(new ArrayAdapter<CharSequence>(p.context, android.R.layout.simple_list_item_1, p.items));
            list.setOnItemClickListener((parent, view, position, id) -> {
                dialog.dismiss();
                p.itemsListener.onClick(dialog, position);
            });
            dialog.setView(list);
        }
        if (p.message != null) {
            dialog.setMessage(p.message);
        }
        // The positive button always shows the platform's OK text, and it is added only when a
        // confirm listener is set.
        if (p.confirmListener != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, p.context.getText(android.R.string.ok), p.confirmListener);
        }
        // The negative button depends on its text, so a negative listener without text adds no
        // button.
        if (p.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, p.negativeText, p.negativeListener);
        }
        if (p.cancelListener != null) {
            dialog.setOnCancelListener(p.cancelListener);
        }
        return dialog;
    }
}
