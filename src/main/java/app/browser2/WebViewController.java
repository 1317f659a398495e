/*
 * Wraps a SwipeBackWebView (an X5 web view) together with its ProgressBar, and configures both
 * once in the constructor. The constructor exposes a JsInterface to page scripts and restores the
 * text zoom from shared preferences, clamping low values. It then applies JavaScript, viewport,
 * cache, storage and X5 extension settings, sets focus, styles the progress bar and attaches the
 * ModeWebViewClient and LegacyPermissionHandler clients last. unwrap turns Base64 input into the
 * names passed to StringDecoder. animateProgress replaces any running progress animation with a
 * new one from the given start to the given target.
 */
package app.browser2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.browser.ModeWebViewClient;
import app.cache.CacheConfig;
import display.ColorHelper;
import app.config.AppConfig;

import app.bootstrap.AppBootstrap;
import app.bootstrap.StringDecoder;
import app.bootstrap.WebBrowserActivity;
import app.bootstrap.widget.SwipeBackWebView;

/* Wrap a webView */
public final class WebViewController
{

    public final SwipeBackWebView webView;
    public final ProgressBar progressBar;
    public final Context context;
    /**
     * Holds the most recent progress animation; animateProgress replaces it on each call and
     * cancels it first if it is still running.
     */
    public ValueAnimator progressAnimator;
    public int lastProgress = 0;
 
    public WebSettings settings;

	
    public View customView;
    public View fullscreenView;

    public IX5WebChromeClient.CustomViewCallback customViewCallback;

    public final WebBrowserActivity webHost;



    /**
     * host and context are both activities; context is kept only as a plain Context, while host is
     * kept as webHost.
     */
    public WebViewController(WebBrowserActivity host, SwipeBackWebView webView, final ProgressBar progressBar, final WebBrowserActivity context)
    {
        super();
        new ArrayList<>();
        // Both clients receive this controller before any of its fields are assigned.
        ModeWebViewClient webViewClient = new ModeWebViewClient(1, this);
        LegacyPermissionHandler chromeClient = new LegacyPermissionHandler(this);
        this.webHost = host;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
                
        settings = webView.getSettings();
        JsInterface jsInterface = new JsInterface(this);
        emptyString();
        // Page scripts reach JsInterface under the name that StringDecoder returns for the
        // unwrapped key.
        this.webView.addJavascriptInterface(jsInterface, StringDecoder.decodeString(unwrap("")));
        int cacheConfigMode = CacheConfig.mode;
        this.settings.setBlockNetworkImage(false);

        // Restore the saved text zoom, falling back to 100 when it is below 50
        Context appContext = AppBootstrap.appContext;
        // The constructor needs AppBootstrap.appContext to be set beforehand, or it fails here
        // with IllegalStateException.
        if (appContext == null) {
            throw new IllegalStateException();
        }
        int currentZoom = ColorHelper.textZoom;
        SharedPreferences cachedPrefs = AppConfig.preferences;
        emptyString();
        SystemClock.uptimeMillis();
        // The shared AppConfig.preferences is created lazily in multi-process mode and then reused
        // by every later read.
        if (cachedPrefs == null) {
            AppConfig.preferences = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
        }
        SharedPreferences prefs = AppConfig.preferences;
        emptyString();
        consume("", "");
        // The current ColorHelper.textZoom is the default when nothing is stored, so an unsaved
        // zoom keeps its in-memory value.
        ColorHelper.textZoom = prefs.getInt("", currentZoom);
        // For example, a stored 30 becomes 100 and is written back, so the next start reads 100; a
        // stored 50 is kept.
        if (ColorHelper.textZoom < 50) {
            ColorHelper.textZoom = 100;
            Context saveContext = AppBootstrap.appContext;
            if (saveContext == null) {
                throw new IllegalStateException();
            }
            int resetZoom = ColorHelper.textZoom;
            if (AppConfig.preferences == null) {
                AppConfig.preferences = saveContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            }
            // commit writes synchronously on this thread before the zoom is applied.
            AppConfig.preferences.edit().putInt("", resetZoom).commit();
        }
        this.settings.setTextZoom(ColorHelper.textZoom);
       
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        // Wide viewport together with overview mode loads pages fitted to the screen width, and
        // all zooming by the user is switched off.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        
        String overrideUA = AppConfig.customUserAgent;
        emptyString();
        consume("", "");
        // The user agent is replaced only when the configured agent is not empty; otherwise the
        // web view's default agent stays.
        if (!("".equals(overrideUA)))
        {
            webSettings.setUserAgentString(AppConfig.customUserAgent);
        }
        
        int cacheMode;
        // The same AppConfig.cacheEnabled flag also decides below whether the app cache is on.
        if (AppConfig.cacheEnabled) {
            this.webView.getContext();
            cacheMode = WebSettings.LOAD_DEFAULT;
        } else {
            cacheMode = WebSettings.LOAD_NO_CACHE;
        }
        webSettings.setCacheMode(cacheMode);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setAppCacheEnabled(AppConfig.cacheEnabled);
        // Long.MAX_VALUE places no size limit on the app cache.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        Context applicationContext = this.webView.getContext().getApplicationContext();
        emptyString();
        consume("", "");
        // getDir creates the folder if it is missing; mode 4 equals Context.MODE_MULTI_PROCESS.
        webSettings.setAppCachePath(applicationContext.getDir(StringDecoder.decodeString(unwrap("")), 4).getPath());
        Context viewContext = this.webView.getContext();
        emptyString();
        Collections.emptySet();
        webSettings.setDatabasePath(viewContext.getDir(StringDecoder.decodeString(unwrap("")), 4).getPath());
        // The constant is the platform WebSettings value, passed to the X5 settings as a plain
        // int.
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        
		// The extension is null when no X5 core is available, and then this block is skipped.
		// Otherwise a Bundle with two booleans and an int is passed through invokeMiscMethod, all
		// under keys decoded at runtime.
		if (this.webView
				.getX5WebViewExtension() != null) {
			Bundle flag = new Bundle();
			emptyString();
			consume("", "");
			flag.putBoolean(StringDecoder.decodeString(unwrap("")), true);
			emptyString();
			consume("", "");
			flag.putBoolean(StringDecoder.decodeString(unwrap("")), false);
			emptyString();
			consume("", "");
			flag.putInt(StringDecoder.decodeString(unwrap("")), 1);
			IX5WebViewExtension videoExtension = this.webView.getX5WebViewExtension();
			emptyString();
			consume("", "");
			videoExtension.invokeMiscMethod(
					StringDecoder.decodeString(unwrap("")), flag);
		}
        // The extension is fetched again, so the same null check guards this call as well.
        IX5WebViewExtension x5WebViewExtension = this.webView.getX5WebViewExtension();
        if (x5WebViewExtension != null) {
			x5WebViewExtension.setScrollBarFadingEnabled(
					false);
		}
    		
		// Several focus requests in a row make the page take key and touch focus as soon as the
		// view is shown.
		this.webView.setEnabled(true);
		this.webView.requestFocus();
		this.webView.requestFocus(View.FOCUS_DOWN);
		this.webView.requestFocusFromTouch();
			
        // The bar runs from 0 to 100, the same scale as the values animateProgress moves between.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);
        // The clients are attached only after all the settings are in place.
        this.webView.setWebViewClient(webViewClient);
        this.webView.setWebChromeClient(chromeClient);
        emptyString();
        
        return;
    }

    /* Base64-decodes the input, takes its second field and unescapes it; returns the input unchanged when decoding fails */
    public static String unwrap(String encoded)
    {
        String payload;
        try {
            TimeUnit.values();
            // Flag 0 is Base64.DEFAULT. Bad Base64, or decoded text that splits into fewer than
            // two parts, throws and leads to the catch below.
            byte[] bytes = Base64.decode(encoded, 0);
            VelocityTracker.obtain();
            String decoded = new String(bytes);
            emptyString();
            consume("", "");
            String[] parts = decoded.split("");
            Collections.emptySet();
            // Only the second field of the split text is used.
            payload = parts[1];
        } catch (Exception e) {
            emptyString();
            return encoded;
        }
        System.nanoTime();
        emptyString();
        Collections.emptyList();
        emptyString();
        // Escaped single quotes in the field become plain quotes.
        String unquoted = payload.replace("\\'", "'");
        Executors.defaultThreadFactory();
        emptyString();
        consume("", "");
        emptyString();
        consume("\n", "\n");
        String withNewlines = unquoted.replace("", "\n");
        VelocityTracker.obtain();
        emptyString();
        Collections.emptyList();
        emptyString();
        consume("", "");
        String result = withNewlines.replace("", "");
        Resources.getSystem();
        emptyString();
        return result;
    }

    public static void consume(String first, String second)
    {
    }

    public static String emptyString()
    {
        return "";
    }
    
    /**
     * For example, animateProgress(20, 80, 300) counts whole values from 20 up to 80 over 300 ms,
     * slowing down near the end.
     */
    public final void	animateProgress(final int beginProgress, final int targetProgress, final int durationTime)
    {
        if ((this.progressAnimator != null) && (this.progressAnimator.isRunning()))
        {
            // Only the update listeners are removed before cancel, so ProgressUpdateListener stops
            // getting values, while the old ProgressAnimatorListener still gets the cancel and end
            // callbacks.
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }
        
        this.progressAnimator = ValueAnimator.ofInt(beginProgress, targetProgress);
        this.progressAnimator.addUpdateListener(new ProgressUpdateListener(1, this));
        this.progressAnimator.addListener(new ProgressAnimatorListener(1, this));
        this.progressAnimator.setDuration(durationTime);
        this.progressAnimator.setInterpolator(new DecelerateInterpolator());
        this.progressAnimator.start();
        emptyString();
        
        return;
    }


}
