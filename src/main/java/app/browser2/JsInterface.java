/*
 * Exposes methods the page can call on the X5 view of a WebViewController. Page calls arrive off
 * the main thread, so down posts its DownloadTask to the UI thread, while getSource only sets
 * AppBootstrap.enabled.
 */
package app.browser2;

import android.webkit.JavascriptInterface;

import app.bootstrap.AppBootstrap;
import app.bootstrap.WebBrowserActivity;

/* The X5 view's JavaScript interface: JsBridge's calls, for a WebViewController */
public final class JsInterface {
    public final WebViewController host;

    public JsInterface(WebViewController host) {
        this.host = host;
    }

    @JavascriptInterface
    public void down(String base64, String fileName) {
        ((WebBrowserActivity) host.context).runOnUiThread(new DownloadTask(host.context, fileName, base64, 1));
    }

    @JavascriptInterface
    public void getSource(String flag) {
        // Only the two recognised flags change state: the first sets enabled to true, the second
        // to false, and any other value leaves it as it is.
        String targetValue = JsBridge.decodeText("w7xjxJNmw7nEkXRydWVmw7nEkceUZMST");
        if (targetValue.equals(flag) || JsBridge.decodeText("ZO6fiMSVZsO5xJFmYWxzZWbDucSRY8WrxIE=").equals(flag)) {
            AppBootstrap.enabled = targetValue.equals(flag);
        }
    }

    @JavascriptInterface
    public void openImage(String imageUrl) {
        // nothing to do, as in JsBridge.openImage
    }
}
