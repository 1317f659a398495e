/*
 * Handles the file-saved dialog's buttons using data from a TaskRunner, whose field1 must hold the
 * saved File and field2 a Context. Every click first dismisses the dialog; kind 0 then offers the
 * file to an app the user picks from a chooser, and any other kind does nothing more.
 */
package app.browser3;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

import app.tasks.TaskRunner;

/** The file-saved dialog's buttons: 0 opens the saved file, 1 closes the dialog. */
public final class ClickListener implements DialogInterface.OnClickListener {

    public final TaskRunner task;
    public final int kind;

    public ClickListener(TaskRunner task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind == 0) {
            File file = (File) task.field1;
            // The MIME type is looked up from the name's extension: "photo.jpg" gives "jpg" and
            // then "image/jpeg". An unknown extension gives a null type, and the intent then
            // carries none.
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when field2 is not an Activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ((Context) task.field2).startActivity(Intent.createChooser(intent, null));
        }
    }
}
