/*
 * Handles long presses on a platform WebView by offering an image menu. With storage permission
 * granted and an image (or a linked image) under the finger, it asks AppConfig to prepare the
 * menu, then shows a four-item single-choice dialog. LinkMenuClickListener gets this handler and
 * the hit-test result, and acts on the chosen item. decodeSegments is a standalone static helper.
 */
package app.web.util;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import app.bootstrap.WebBrowserActivity;
import app.bootstrap.widget.GestureWebView;
import app.config.AppConfig;

import app.browser.R;

public final class ImageLongPressHandler implements View.OnLongClickListener {

    /**
     * Public so that LinkMenuClickListener, which is given this handler, can reach the activity
     * and the view.
     */
    public final WebBrowserActivity activity;
    public final WebView webView;

    /**
     * longClick for webView
     *
     * @param activity non null
     * @param webView  non null
     */
    public ImageLongPressHandler(final WebBrowserActivity activity, GestureWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    // Base64-decodes the input, takes the segment after the separator and unescapes it; returns the input on failure.
    public static String decodeSegments(String src) {
        try {
            byte[] decodedBytes = android.util.Base64.decode(src, android.util.Base64.DEFAULT);
            String decodedString = new String(decodedBytes);
            // The ignore calls have no effect; only the split and the replaces shape the result.
            ignore("ǖfć","ǖfć");
            String[] decodeStrings = decodedString.split("ǖfć");
            src = decodeStrings[1];
            src = src.replace("\\'", "'");
            ignore("\\n","\\n");
            ignore("\n","\n");
            // A literal backslash-n becomes a newline and a literal backslash-r is dropped, so
            // "a\\nb\\r" becomes "a", newline, "b".
            src = src.replace("\\n", "\n");
            ignore("\\r","\\r");
            ignore("","");
            src = src.replace("\\r", "");
        } catch (Exception ex) {
            // The return value is discarded; src keeps its original input.
            sentinel();
        }

        return src;
    }

    public static void ignore(String first,String second) {}

    public static String sentinel() {return "m3u60y7srjyzlmdksqn";}
    /**
     * 拦截图片的长按事件
     *
     * @param v View
     * @return true:事件被处理 / false:事件继续传递
     */
    @Override
    public final boolean onLongClick(View v) {

        // Returning false lets the WebView's default long-press handling run.
        if (!activity.checkStoragePermission()){
            return false;
        }else {
            WebView.HitTestResult result = webView.getHitTestResult();
            // SRC_IMAGE_ANCHOR_TYPE is an image wrapped in a link.
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                    || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                if (AppConfig.imageMenuEnabled){

                    AppConfig.prepareImageMenu(activity);

                    // The order of these items sets the index the click listener receives; index 0
                    // starts checked.
                    String[] item = {activity.getString(R.string.image_menu_first),
                            activity.getString(R.string.image_menu_second),
                            activity.getString(R.string.image_menu_third),
                            activity.getString(R.string.image_menu_fourth)
                    };

                    AlertDialog dialog = new AlertDialog
                            .Builder(activity)
                            .setSingleChoiceItems(item, 0, new LinkMenuClickListener(this, result))
                            .create();
                    dialog.setCancelable(true);
                    dialog.setTitle(activity.getString(R.string.image_menu_title));
                    dialog.show();
                    return true;
                }
                // An image press is consumed even when the menu is off, so no other long-press
                // action runs.
                return true;
            }
            return false;
        }
    }
}
