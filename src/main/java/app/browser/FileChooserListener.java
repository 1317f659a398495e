/*
 * Serves several dialogs through one listener, with the action code picking the behaviour. For the
 * file chooser, which selects the source. The camera result comes back under request code 11 and
 * the file picker's under 10000, so any result handling has to use those same codes.
 */
package app.browser;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;

import app.bootstrap.WebBrowserActivity;
import app.util.IntentHelper;

/**
 * Dialog buttons: 0 opens the all-files access setting, 1 closes the storage dialog, 2 asks for storage
 * permission, 3 is the file chooser's choice (camera, files, nothing), 4 leaves the app, 5 stays.
 */
public final class FileChooserListener implements DialogInterface.OnClickListener {

    public final WebBrowserActivity activity;
    public final int action;

    public FileChooserListener(WebBrowserActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                // Opens the system page for this app's all-files access, addressed by a package:
                // URI built from its package name.
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                IntentHelper.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE});
                return;
            case 3:
                // which is the index of the chosen item: 0 is the camera, 1 the file picker, and
                // any other index resets the pending upload callbacks so the page receives no
                // file.
                if (which == 0) {
                    // The photo is a JPEG named by the current time in the external cache
                    // directory. cameraUri is stored on the activity because the camera writes to
                    // that URI instead of returning the image.
                    File photo = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                    activity.cameraUri = Uri.fromFile(photo);
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraUri);
                    activity.startActivityForResult(camera, 11);
                } else if (which == 1) {
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                    pick.addCategory(Intent.CATEGORY_OPENABLE);
                    pick.setType("*/*");
                    // Allows several files, matching the Uri[] callback stored by
                    // onShowFileChooser.
                    pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    activity.startActivityForResult(Intent.createChooser(pick, null), 10000);
                } else {
                    activity.resetFileCallbacks();
                }
                return;
            case 4:
                activity.finish();
                return;
            // Action 5 and any other code only dismiss the dialog.
            default:
                dialog.dismiss();
        }
    }
}
