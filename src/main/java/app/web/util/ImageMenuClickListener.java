/*
 * Handles a tap in the X5 web view's image menu. The tapped index and the hit result's URL go to
 * LinkMenuClickListener's shared item handler, then the menu closes.
 */
package app.web.util;

import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

/* An item of the X5 view's image menu */
public final class ImageMenuClickListener implements DialogInterface.OnClickListener {
    public final ImageLongPressListener listener;
    public final WebView.HitTestResult result;

    public ImageMenuClickListener(ImageLongPressListener listener, WebView.HitTestResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // For an image hit, getExtra holds the image's URL.
        LinkMenuClickListener.onImageItem(listener.activity, which, result.getExtra());
        dialog.dismiss();
    }
}
