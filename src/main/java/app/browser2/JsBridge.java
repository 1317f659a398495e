/*
 * Exposes three methods to page JavaScript through WebView's @JavascriptInterface. down hands a
 * base64 data URL and a file name to a DownloadTask run on the UI thread. getSource sets the
 * global AppBootstrap.enabled flag according to which of two decoded values the page passes.
 * openImage has no visible effect. decodeText base64-decodes a string, takes the second piece
 * after a fixed separator and unescapes quotes, newlines and carriage returns, returning the input
 * unchanged on any failure.
 */
package app.browser2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import java.util.Locale;
import java.util.concurrent.Executors;

import app.bootstrap.AppBootstrap;
import app.bootstrap.WebBrowserActivity;

public final class JsBridge {
    /**
     * Supplies the context, which down casts to WebBrowserActivity.
     */
    public final BrowserState host;

    public JsBridge(BrowserState host) {
        this.host = host;
        tag();
    }

    public static void hint(String hint, String target) {
    }

    /**
     * Same scheme as DownloadTask.decodeText, with a three-character separator between pieces.
     */
    public static String decodeText(String raw) {
        String value;
        try {
            Looper.getMainLooper();
            byte[] bytes = Base64.decode(raw, 0);
            Runtime.getRuntime();
            String decoded = new String(bytes);
            tag();
            hint("f\u00f9\u0111", "f\u00f9\u0111");
            String[] parts = decoded.split("f\u00f9\u0111");
            System.nanoTime();
            // Input with fewer than two pieces throws here, and the catch returns it unchanged.
            value = parts[1];
        } catch (Exception e) {
            tag();
            return raw;
        }
        Executors.defaultThreadFactory();
        tag();
        Resources.getSystem();
        tag();
        Locale.getDefault();
        String value1 = value.replace("\\'", "'");
        Runtime.getRuntime();
        tag();
        System.nanoTime();
        tag();
        Looper.getMainLooper();
        String value2 = value1.replace("\\n", "\n");
        Thread.currentThread();
        tag();
        Executors.defaultThreadFactory();
        tag();
        hint("", "");
        // Removes escaped \r sequences entirely rather than turning them into carriage returns.
        String value3 = value2.replace("\\r", "");
        Resources.getSystem();
        tag();
        return value3;
    }

    public static String tag() {
        return "o4bydyzznv6boa3455t42gdvbl5oa50qb17pvi1slnx4rm";
    }

    @JavascriptInterface
    public void down(String base64, String fileName) {
        Context context = host.context;
        ((WebBrowserActivity) context).runOnUiThread(new DownloadTask(context, fileName, base64, 0));
        tag();
    }

    @JavascriptInterface
    public void getSource(String flag) {
        tag();
        Resources.getSystem();
        String targetValue = decodeText("w7xjxJNmw7nEkXRydWVmw7nEkceUZMST");
        if (!targetValue.equals(flag)) {
            tag();
            hint("ZO6fiMSVZsO5xJFmYWxzZWbDucSRY8WrxIE=", "ZO6fiMSVZsO5xJFmYWxzZWbDucSRY8WrxIE=");
            if (decodeText("ZO6fiMSVZsO5xJFmYWxzZWbDucSRY8WrxIE=").equals(flag)) {
                AppBootstrap.enabled = targetValue.equals(flag);
            }
        } else {
            AppBootstrap.enabled = targetValue.equals(flag);
        }
        tag();
    }

    @JavascriptInterface
    public void openImage(String imageUrl) {
        // Only throws NullPointerException when host is null; otherwise the call has no effect.
        host.getClass();
        tag();
    }
}
