/*
 * Provides static helpers shared by the web screens. The label and message tables are built once,
 * when the class loads, by passing each entry through decodeSegments and then TextDecoder.decode.
 * showMessage shows a long toast, or hands an Activity a TaskRunner to run on its UI thread.
 * storeSetting keeps the first value seen for each key in a lazily created map. bindControls wires
 * the error view's buttons on a WebBrowserActivity.
 */
package app.web.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import app.browser.ActionClickListener;
import app.bootstrap.TextDecoder;
import app.bootstrap.WebBrowserActivity;
import app.tasks.ClickHandler;
import app.tasks.TaskRunner;

public abstract class AppStrings {
    /**
     * Five entries, assigned in the static block below.
     */
    public static final String[] labels;
    public static int screenWidth;

    static {
        // The last two labels are decoded before the first three.
        String fourthLabel = TextDecoder.decode(decodeSegments(""));
        String fifthLabel = TextDecoder.decode(decodeSegments(""));
        // The array order puts fourthLabel and fifthLabel at indices 3 and 4, whatever order they
        // were decoded in.
        labels = new String[]{
                TextDecoder.decode(decodeSegments("")),
                TextDecoder.decode(decodeSegments("")),
                TextDecoder.decode(decodeSegments("")),
                fourthLabel,
                fifthLabel
        };
    }

    /**
     * Java runs static initializers in text order, so this table of eighteen entries is built
     * after labels.
     */
    public static final String[] messages = {
            TextDecoder.decode(decodeSegments("")),
            TextDecoder.decode(decodeSegments("")),
            TextDecoder.decode(decodeSegments("")),
            TextDecoder.decode(decodeSegments("")),
            TextDecoder.decode(decodeSegments("")),
            TextDecoder.decode(decodeSegments("")),
            TextDecoder.decode(decodeSegments("")),
            TextDecoder.decode(decodeSegments("")),
            TextDecoder.decode(decodeSegments("")),
            TextDecoder.decode(decodeSegments("")),
            TextDecoder.decode(decodeSegments("")),
            TextDecoder.decode(decodeSegments("")),
            TextDecoder.decode(decodeSegments("")),
            TextDecoder.decode(decodeSegments("")),
            TextDecoder.decode(decodeSegments("")),
            TextDecoder.decode(decodeSegments("")),
            TextDecoder.decode(decodeSegments("")),
            TextDecoder.decode(decodeSegments(""))
    };
    /**
     * Stays null until the first storeSetting call; it maps keys to strings, or to null.
     */
    public static HashMap valueMap;

    // Base64-decodes the input, takes the second segment and unescapes it; returns the input on failure.
    public static String decodeSegments(String src) {
        // A bad Base64 input, or fewer than two segments, throws before src is reassigned, so the
        // catch leaves the original input to be returned.
        try {
            byte[] decodedBytes = android.util.Base64.decode(src, android.util.Base64.DEFAULT);
            String decodedString = new String(decodedBytes);
            String[] decodeStrings = decodedString.split("");
            src = decodeStrings[1];
            // Turns an escaped quote such as \' into a plain '.
            src = src.replace("\\'", "'");
            src = src.replace("", "\n");
            src = src.replace("", "");
        } catch (Exception ex) {
        }

        return src;
    }

    /**
     * For an Activity, the TaskRunner with code 13 is posted to the UI thread; otherwise the toast
     * is made on the calling thread, which needs a Looper.
     */
    public static void showMessage(Context context, final String message) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new TaskRunner(context, message, 13));
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The first call for a key wins: later calls return early, even when the stored value is null.
     */
    public static void storeSetting(String key, String value) {
        if (valueMap == null) {
            valueMap = new HashMap();
        }
        if (valueMap.containsKey(key)) {
            return;
        } else if (value != null) {
            // For "k=\"v\"]" the split gives ["k", "\"v\"]"]; quotes and ] are stripped, storing
            // v. For "a=b=c" only b is kept.
            if (value.contains("=")) {
                String[] parts = value.split("=");
                // Input such as "x=" splits to one part, since trailing empty strings are dropped,
                // so nothing is stored and the key stays free for a later call.
                if (parts != null && parts.length >= 2) {
                    value = parts[1];
                    value = value.replace("\"", "");
                    value = value.replace("]", "");
                    valueMap.put(key, value);
                }
            } else {
                valueMap.put(key, value);
            }
        } else {
            valueMap.put(key, value);
        }
    }

    public static void bindControls(final Context context, String url) {
        // Throws ClassCastException if the context is not a WebBrowserActivity.
        WebBrowserActivity webBrowserActivity = (WebBrowserActivity) context;
        webBrowserActivity.errorView.setVisibility(View.VISIBLE);
        webBrowserActivity.reloadButton.setOnClickListener(new ClickHandler(webBrowserActivity, url, 2));
        // Fires the reload handler at once, so the load of url starts as soon as the error view is
        // shown.
        webBrowserActivity.reloadButton.performClick();
        webBrowserActivity.shareButton.setOnClickListener(new ActionClickListener(webBrowserActivity, 1));
        webBrowserActivity.stopButton.setOnClickListener(new ActionClickListener(webBrowserActivity, 2));
    }

    /**
     * Does nothing with its arguments.
     */
    public static void ignore(String category,String token) {}
    public static String empty() {return "";}
}
