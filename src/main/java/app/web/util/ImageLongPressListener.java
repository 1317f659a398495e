/*
 * Does the same image long-press job as ImageLongPressHandler, but for the Tencent X5 WebView. The
 * SwipeBackWebView is stored as that WebView type. Menu choices go to ImageMenuClickListener with
 * this listener and the X5 hit-test result. decodeSegments works the same way, but with its own
 * segment separator.
 */
package app.web.util;

import android.app.AlertDialog;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import app.bootstrap.WebBrowserActivity;
import app.bootstrap.widget.SwipeBackWebView;
import app.config.AppConfig;

import app.browser.R;

public final class ImageLongPressListener implements View.OnLongClickListener {

    public final WebBrowserActivity activity;
    /**
     * The X5 WebView type, so getHitTestResult and its type constants come from the Tencent SDK,
     * not android.webkit.
     */
    public final WebView webView;

    /**
     * longClick for webView
     *
     * @param activity non null
     * @param webView  non null
     */
    public ImageLongPressListener(final WebBrowserActivity activity, SwipeBackWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    // Base64-decodes the input, takes the segment after the separator and unescapes it; returns the input on failure.
    public static String decodeSegments(String src) {
        try {
            byte[] decodedBytes = android.util.Base64.decode(src, android.util.Base64.DEFAULT);
            String decodedString = new String(decodedBytes);
            ignore("ǖcą","ǖcą");
            String[] decodeStrings = decodedString.split("ǖcą");
            // If the decoded text has no separator, this index throws, and the catch returns the
            // input unchanged.
            src = decodeStrings[1];
            src = src.replace("\\'", "'");
            ignore("\\n","\\n");
            // For example, "x\\ny" becomes x, newline, y; a literal backslash-r is removed.
            src = src.replace("\\n", "\n");
            ignore("\\r","\\r");
            src = src.replace("\\r", "");
        } catch (Exception ex) {
            // Only calls marker and drops its result.
            marker();
        }

        return src;
    }

    public static void ignore(String first,String second) {}

    public static String marker() {return "lwf6g7eun4y4pslvmdzfoipjll";}

    /**
     * 拦截图片的长按事件
     *
     * @param v View
     * @return true:事件被处理 / false:事件继续传递
     */
    @Override
    public final boolean onLongClick(View v) {

        // Without storage permission the press is not consumed.
        if (!activity.checkStoragePermission()){
            return false;
        }else {
            WebView.HitTestResult result = webView.getHitTestResult();
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                    || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                if (AppConfig.imageMenuEnabled){

                    AppConfig.prepareImageMenu(activity);

                    // Entry positions match the indices ImageMenuClickListener is handed; the
                    // first entry is preselected.
                    String[] item = {activity.getString(R.string.image_menu_first),
                            activity.getString(R.string.image_menu_second),
                            activity.getString(R.string.image_menu_third),
                            activity.getString(R.string.image_menu_fourth)
                    };

                    AlertDialog dialog = new AlertDialog
                            .Builder(activity)
                            .setSingleChoiceItems(item, 0, new ImageMenuClickListener(this, result))
                            .create();
                    dialog.setCancelable(true);
                    dialog.setTitle(activity.getString(R.string.image_menu_title));
                    dialog.show();

                    return true;
                }
                // Consumes image presses even when imageMenuEnabled is false.
                return true;
            }
            // Any other hit type, such as text or plain links, passes on to default handling.
            return false;
        }
    }
}
