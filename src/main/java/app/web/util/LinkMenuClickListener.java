/*
 * Serves two menus through one click handler, told apart by whether a hit result was given. The
 * notice's link button opens its URL in a browser app. An image menu item acts on the image URL
 * and then closes the menu. onImageItem is shared with the X5 view's listener, so both image menus
 * keep the same item order.
 */
package app.web.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.webkit.WebView;

import app.bootstrap.WebBrowserActivity;

import app.browser.R;

/* The notice dialog's link button (opens its URL), or an item of the system view's image menu */
public final class LinkMenuClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String url;
    // the long-pressed image, null for the notice's link button
    public final WebView.HitTestResult result;

    /**
     * Notice link button: the URL is kept, and result stays null, which is what onClick tests.
     */
    public LinkMenuClickListener(WebBrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
        this.result = null;
    }

    /**
     * Image menu: no URL is stored now, because it is read from the hit result when an item is
     * tapped.
     */
    public LinkMenuClickListener(ImageLongPressHandler handler, WebView.HitTestResult result) {
        this.activity = handler.activity;
        this.url = null;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Without a hit result this is the notice's button, so the which index plays no part.
        if (result == null) {
            WebBrowserActivity.openInBrowserApp((WebBrowserActivity) activity, url);
            return;
        }
        onImageItem(activity, which, result.getExtra());
        dialog.dismiss();
    }

    /* The image menu's items, in order: save, copy link, open in browser, share link */
    public static void onImageItem(Activity activity, int which, String imageUrl) {
        switch (which) {
            case 0:
                // Saves the image into the public Pictures folder under a name guessed from the
                // URL alone, with a notice shown once the download ends.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imageUrl));
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, URLUtil.guessFileName(imageUrl, null, null));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                return;
            case 1:
                // The clip has no label, only the image URL as plain text.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, imageUrl));
                return;
            case 2:
                WebBrowserActivity.openInBrowserApp((WebBrowserActivity) activity, imageUrl);
                return;
            // Any index past 2 lands here, so the fourth item and any later one share the link
            // through a chooser.
            default:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, imageUrl);
                activity.startActivity(Intent.createChooser(send, activity.getString(R.string.image_menu_fourth)));
        }
    }
}
