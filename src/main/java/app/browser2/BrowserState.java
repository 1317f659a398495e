/*
 * Sets up a system web view for the browser activity and holds its page state. The constructor
 * restores the saved text zoom, applies the web settings taken from AppConfig, attaches a JsBridge
 * and installs a WebClientAdapter and a WebChromeHandler, each given this object. updateProgress
 * animates the progress bar; the loading and custom view fields start null.
 */
package app.browser2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import app.bootstrap.StringDecoder;
import app.bootstrap.WebBrowserActivity;
import app.bootstrap.widget.GestureWebView;
import app.browser.WebClientAdapter;
import app.config.AppConfig;
import display.ColorHelper;

/* The system web view's page holder: what WebViewController is for the X5 view */
public final class BrowserState {

    public final WebBrowserActivity activity;
    public final Context context;
    public final GestureWebView webView;
    public final View contentView;
    public final ProgressBar progressBar;
    public ValueAnimator progressAnimator;
    public int progress = 0;
    public View loadingView;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;

    public BrowserState(WebBrowserActivity activity, GestureWebView webView, ProgressBar progressBar) {
        this.activity = activity;
        // context and contentView hold the same objects as activity and webView.
        this.context = activity;
        this.webView = webView;
        this.contentView = webView;
        this.progressBar = progressBar;

        // Restore the saved text zoom, falling back to 100 when it is below 50
        if (AppConfig.preferences == null) {
            AppConfig.preferences = activity.getApplicationContext().getSharedPreferences("", 4);
        }
        ColorHelper.textZoom = AppConfig.preferences.getInt("", ColorHelper.textZoom);
        // A stored zoom below 50, such as 0, resets to 100 and is written back with commit, which
        // writes synchronously, so the next start reads 100.
        if (ColorHelper.textZoom < 50) {
            ColorHelper.textZoom = 100;
            AppConfig.preferences.edit().putInt("", ColorHelper.textZoom).commit();
        }
        WebSettings settings = webView.getSettings();
        settings.setTextZoom(ColorHelper.textZoom);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        // The user agent is replaced only when AppConfig supplies a non-empty one; otherwise the
        // view keeps its default.
        if (!"".equals(AppConfig.customUserAgent)) {
            settings.setUserAgentString(AppConfig.customUserAgent);
        }
        // With cacheEnabled false, every load bypasses the cache.
        settings.setCacheMode(AppConfig.cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // Compatibility mode lets an HTTPS page load some HTTP subresources instead of blocking
        // all of them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setLoadsImagesAutomatically(true);
        webView.addJavascriptInterface(new JsBridge(this), StringDecoder.decodeString(""));

        // The bar runs from 0 to 100, the same scale that web view progress reports use and that
        // updateProgress animates within.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        webView.setWebViewClient(new WebClientAdapter(1, this));
        webView.setWebChromeClient(new WebChromeHandler(this));
    }

    public final void updateProgress(int beginProgress, int targetProgress, int durationTime) {
        // A running animation is stopped with its update listeners removed first, so it cannot
        // keep setting values while the new one runs.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        // Animates from beginProgress to targetProgress over durationTime milliseconds,
        // decelerating: 0 to 100 over 500 ms moves fast at first and slows near the end.
        progressAnimator = ValueAnimator.ofInt(beginProgress, targetProgress);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(0, this));
        progressAnimator.addListener(new ProgressAnimatorListener(0, this));
        progressAnimator.setDuration(durationTime);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }
}
