package app.browser;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.color.ColorHelper;
import app.config.AppConfig;

import app.bootstrap.StringDecoder;
import app.bootstrap.WebBrowserActivity;
import app.browser2.WebViewController;

/**
 * One client serves two hosts. Mode 0 casts target to WebBrowserActivity and any other mode casts
 * it to WebViewController, so the target must match the mode or the casts throw
 * ClassCastException.
 */
public final class ModeWebViewClient extends WebViewClient {
    // 0: target is a WebBrowserActivity, otherwise a WebViewController
    public final int mode;
    public final Object target;

    public ModeWebViewClient(int mode, Object target) {
        this.mode = mode;
        this.target = target;
        tag();
    }

    /**
     * Returns a constant, and every caller here discards the result.
     */
    public static String tag() {
        return "qtgvksffebi1fv9kq65cb79ymlinqms924fk68fkz9";
    }

    // Does nothing.
    public static void checkPair(String expected, String actual) {
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Both branches do the same thing, so any mode gets the base-class error handling.
        int i = this.mode;
        switch (i) {
            case 1:
                super.onReceivedError(webView, errorCode, description, failingUrl);
                tag();
                return;
            default:
                super.onReceivedError(webView, errorCode, description, failingUrl);
                tag();
                return;
        }
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        int i = this.mode;
        // Some handlers switch on 1 and others on 0. A mode other than 0 or 1 takes the
        // WebViewController path in onPageFinished and the String shouldOverrideUrlLoading, but
        // the base-class path everywhere else.
        switch (i) {
            case 1:
                sslErrorHandler.cancel();
                tag();
                return;
            default:
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                tag();
                return;
        }
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        int i = this.mode;
        switch (i) {
            case 1:
                WebViewController webViewController = (WebViewController) this.target;
                // webHost is optional. When present, it gets the URL when a load starts and the
                // page title when it finishes.
                if (webViewController.webHost != null) {
                    webViewController.webHost.onUrlEntered(url);
                }
                tag();
                return;
            default:
                super.onPageStarted(webView, url, favicon);
                tag();
                return;
        }
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final void onPageFinished(WebView webView, String url) {
        int i = this.mode;
        switch (i) {
            case 0:
                super.onPageFinished(webView, url);
                String themeColor = AppConfig.themeColor;
                tag();
                String extraScript = "";
                checkPair("", "");
                // The page colour is sampled only when no theme colour is configured.
                // getPixel(100, 3) needs a drawing cache at least 101 px wide and 4 px tall, or it
                // throws. The cache is null when drawing caching is off.
                if ("".equals(themeColor)) {
                    Bitmap drawingCache = webView.getDrawingCache();
                    if (drawingCache != null) {
                        ColorHelper.applyPageColor((WebBrowserActivity) this.target, drawingCache.getPixel(100, 3));
                    }
                }
                WebBrowserActivity webBrowserActivity = (WebBrowserActivity) this.target;
                // Message 0 is posted 5000 ms after every finished page, so several loads queue
                // several messages.
                webBrowserActivity.timerHandler.sendEmptyMessageDelayed(0, 5000L);
                // Build.VERSION.SDK is a string, so it is parsed before comparing against API
                // level 16.
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    webBrowserActivity.updateNavButtons();
                }
                // The custom script runs before the scripts below, and only when it is non-empty.
                if (!"".equals(AppConfig.customScript)) {
                    webBrowserActivity.x5WebView.evaluateJavascript(AppConfig.customScript, null);
                }
                if (!AppConfig.skipPageScript) {
                    tag();
                    webBrowserActivity.x5WebView.evaluateJavascript(StringDecoder.decodeString(decodeSegment("w7llxItiZMSLeGF2RHVzU1R4NVR1bjRqRWczZHBibVJ2ZHk1aFpHUkZkbVZ1ZEV4cGMzUmxibVZ5S0Z3blkyOXVkR1Y0ZEcxbGJuVmNKeXdnWm5WdVkzUnBiMjRvWlNsN0lGeHVJQ0FnSUdVdWNISmxkbVZ1ZEVSbFptRjFiSFFvS1RzZ1hHNTlLVHZIbE82ZmlNU0RaY2VXeEpNPWJkxItmY8SN")), null);
                }
                WebView webView3 = webBrowserActivity.x5WebView;
                tag();
                String baseScriptSegment = "xavHnMSNYmTEi1kySEVsY2VVN3ArSXhJTjJZWElnZG1sa1pXOXpQV1J2WTNWdFpXNTBMbWRsZEVWc1pXMWxiblJ6UW5sVVlXZE9ZVzFsS0Z3bmRtbGtaVzljSnlrN1hHNW1iM0lvYVQwd08yazhkbWxrWlc5ekxteGxibWQwYUR0cEt5c3BYRzU3WEc1MmFXUmxiM05iYVYwdVlXUmtSWFpsYm5STWFYTjBaVzVsY2loY0ozZGxZbXRwZEdaMWJHeHpZM0psWlc1amFHRnVaMlZjSnl3Z1puVnVZM1JwYjI0b1pTa2dlMXh1eDVUdW40akVnOGVjeDVqRWdRPT1iZMSLx5THlMSP";
                checkPair(baseScriptSegment, baseScriptSegment);
                // The injected script is three decoded parts joined in this order: base, optional
                // extra, and tail. They go out in a single evaluateJavascript call, so the extra
                // part must stay valid between the other two. When the extra part is disabled, an
                // empty string is appended instead.
                StringBuilder sb = new StringBuilder(StringDecoder.decodeString(decodeSegment(baseScriptSegment)));
                if (AppConfig.extraScriptEnabled) {
                    tag();
                    String extraScriptSegment = "w7nDvMSPYmTEi1ljTzh4SVBIbE82ZmlNU0RJQ0FnSUNBZ0lDQnNiMk5oZEdsdmJpNW9jbVZtUFdWMlpXNTBMbk55WTBWc1pXMWxiblF1WTNWeWNtVnVkRk55WXp0Y2JzZVU3cCtJeElQSG1PNmZpTVNEYmTEi8ecw7nEkQ==";
                    checkPair(extraScriptSegment, extraScriptSegment);
                    extraScript = StringDecoder.decodeString(decodeSegment(extraScriptSegment));
                }
                sb.append(extraScript);
                String tailScriptSegment = "ZMWrxJFiZMSLN3ArSXhhdkVoY2VVN3ArSXhJTWdJQ0FnSUNBZ0lIZHBibVJ2ZHk1cVlYWmhYMjlpYWk1blpYUlRiM1Z5WTJVb1pYWmxiblF1YzNKalJXeGxiV1Z1ZEM1MmFXUmxiMWRwWkhSb1BEMWxkbVZ1ZEM1emNtTkZiR1Z0Wlc1MExuWnBaR1Z2U0dWcFoyaDBLVHQ5S1R0Y2JuM0hsTzZmaU1TRHg1aGt4SVU9YmTEi2FlxJM=";
                tag();
                System.nanoTime();
                sb.append(StringDecoder.decodeString(decodeSegment(tailScriptSegment)));
                webView3.evaluateJavascript(sb.toString(), null);
                tag();
                return;
            default:
                WebViewController webViewController = (WebViewController) this.target;
                // The progress bar hides and the page shows once loading ends.
                webViewController.progressBar.setVisibility(View.GONE);
                webViewController.webView.setVisibility(View.VISIBLE);
                WebBrowserActivity webHost = webViewController.webHost;
                if (webHost != null) {
                    webHost.onUrlEntered(webView.getTitle());
                }
                super.onPageFinished(webView, url);
                tag();
                return;
        }
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final void onLoadResource(WebView webView, String url) {
        int i = this.mode;
        switch (i) {
            case 1:
                super.onLoadResource(webView, url);
                tag();
                return;
            default:
                super.onLoadResource(webView, url);
                tag();
                return;
        }
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        int i = this.mode;
        switch (i) {
            case 1:
                // Mode 1 never substitutes a response, so every request goes to the network.
                tag();
                return null;
            default:
                WebResourceResponse response = super.shouldInterceptRequest(webView, url);
                tag();
                return response;
        }
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        int i = this.mode;
        switch (i) {
            case 1:
                // Mode 1 routes the request form through the String form, so one set of URL rules
                // applies to both.
                return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        int i = this.mode;
        switch (i) {
            case 0:
                boolean keepInApp = true;
                WebBrowserActivity webBrowserActivity = (WebBrowserActivity) this.target;
                // Non-HTTP URLs are handed to openIntentUrl and never load in this view.
                if (WebBrowserActivity.isHttpUrl(webBrowserActivity, url.toLowerCase())) {
                    String str = AppConfig.inAppUrlKeywords;
                    tag();
                    SystemClock.uptimeMillis();
                    // An empty keyword list keeps every HTTP URL in the app. Keywords are
                    // comma-separated and matched case-insensitively as substrings. An empty
                    // entry, for example from a trailing comma, matches every URL.
                    if (!str.equals("")) {
                        String str2 = AppConfig.inAppUrlKeywords;
                        tag();
                        checkPair(",", ",");
                        String[] split = str2.split(",");
                        int length = split.length;
                        int index = 0;
                        while (true) {
                            if (index >= length) {
                                keepInApp = false;
                                break;
                            } else if (url.toLowerCase().contains(split[index].toLowerCase())) {
                                break;
                            } else {
                                index++;
                            }
                        }
                    }
                    // Not matched by any keyword: open outside the app
                    if (!keepInApp) {
                        WebBrowserActivity.openInBrowserApp(webBrowserActivity.activity, url);
                        return true;
                    }
                } else {
                    WebBrowserActivity.openIntentUrl(webBrowserActivity, url);
                    return true;
                }
                // Returning false lets this WebView load the URL itself.
                return false;
            default:
                try {
                    tag();
                    // URLs starting with either of the first two decoded prefixes or with "ftp"
                    // skip the chain and load in the view. So do URLs with no scheme.
                    if (!url.startsWith(StringDecoder.decodeString(decodeSegment("w7lmxJNiZMSLWkdiRWg4ZVU3cCtJeElOb2RIUnd4NVR1bjRqRWc4TzhZY1NIYmTEi+6fiMeaxJU=")))) {
                        tag();
                        Executors.defaultThreadFactory();
                        if (!url.startsWith(StringDecoder.decodeString(decodeSegment("x5pjxIFiZMSLdzdySG5NU0p4NVR1bjRqRWcyaDBkSEJ6eDVUdW40akVnOE82dzduRWlRPT1iZMSLw7pmxIM=")))) {
                            tag();
                            ViewConfiguration.getLongPressTimeout();
                            if (!url.startsWith("ftp")) {
                                Uri uri = Uri.parse(url);
                                if (!TextUtils.isEmpty(uri.getScheme())) {
                                    tag();
                                    String str3 = "ZseWxINiZMSLeDV4bXhJdkhsTzZmaU1TRGRHVnNPc2VVN3ArSXhJUER2TU82eElzPWJkxIvHmMeUxIU=";
                                    checkPair(str3, str3);
                                    boolean startsWith = url.startsWith(StringDecoder.decodeString(decodeSegment(str3)));
                                    tag();
                                    String str4 = "w7xlxIViZMSLWVdQRWpjZVU3cCtJeElOM2RHeHZaMmx1YlhGeE9pOHZ4NVR1bjRqRWcyTHVuNGpFalE9PWJkxIvun4jHnMSH";
                                    checkPair(str4, str4);
                                    String schemePrefix = StringDecoder.decodeString(decodeSegment(str4));
                                    // A URL matching none of the prefixes below returns true and
                                    // is dropped: nothing loads and no activity starts. A URL
                                    // matching any of them falls through to the intent launch.
                                    if (!startsWith) {
                                        tag();
                                        VelocityTracker.obtain();
                                        if (!url.startsWith(StringDecoder.decodeString(decodeSegment("x5zHlsSHYmTEi1ltSEVqOGVVN3ArSXhJTnpiWE02eDVUdW40akVnOFdyeGF2RWp3PT1iZMSLYWPEiQ==")))) {
                                            tag();
                                            checkPair("dc:", "dc:");
                                            if (!url.startsWith("dc:")) {
                                                tag();
                                                Collections.emptySet();
                                                if (!url.startsWith(StringDecoder.decodeString(decodeSegment("ZsecxIliZMSLeDV6RHVjU1J4NVR1bjRqRWczZDBZV2s2eDVUdW40akVnMkpoeEpFPWJkxIvHlGHEiw==")))) {
                                                    tag();
                                                    Thread.yield();
                                                    if (!url.startsWith(StringDecoder.decodeString(decodeSegment("x5THlMSLYmTEi1ltVEVrOGVVN3ArSXhJTjNaV2w0YVc0Nkx5L0hsTzZmaU1TRHhhdkhtTVNUYmTEi8O6YcSN")))) {
                                                        tag();
                                                        if (!url.startsWith(StringDecoder.decodeString(decodeSegment("ZMO6xI1iZMSLWW1IRWxjZVU3cCtJeElOaGJHbHdZWGx6T2k4dng1VHVuNGpFZzJidW40akVnUT09YmTEi8eaY8SP")))) {
                                                            tag();
                                                            System.nanoTime();
                                                            if (!url.startsWith(StringDecoder.decodeString(decodeSegment("w7llxI9iZMSLWTJQRWc4ZVU3cCtJeElOaGJHbHdZWGs2THkvSGxPNmZpTVNEeDVwbHhJTT1iZMSLYcecxJE=")))) {
                                                                tag();
                                                                String str10 = "w7zHlMSRYmTEi1llNmZpTVNGeDVUdW40akVnMjF4Y1dGd2FUb3ZMOGVVN3ArSXhJTmt4NXpFaFE9PWJkxIthYcST";
                                                                checkPair(str10, str10);
                                                                if (!url.startsWith(StringDecoder.decodeString(decodeSegment(str10))) && !url.startsWith(schemePrefix)) {
                                                                    tag();
                                                                    Collections.emptyList();
                                                                    if (!url.startsWith(StringDecoder.decodeString(decodeSegment("x5jFq8STYmTEi1pjZVd4SWZIbE82ZmlNU0RiWEZ4ZDNCaE9pOHZ4NVR1bjRqRWcySmh4SWM9YmTEi8eYZsSV")))) {
                                                                        return true;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The result is discarded and has no effect.
                                    url.startsWith(schemePrefix);
                                    tag();
                                    String str12 = "ZGXEgWJkxItaTzZmaU1TSng1VHVuNGpFZzJGdVpISnZhV1F1YVc1MFpXNTBMbUZqZEdsdmJpNVdTVVZYeDVUdW40akVnMkx1bjRqRWlRPT1iZMSLZmbEgw==";
                                    checkPair(str12, str12);
                                    String action = StringDecoder.decodeString(decodeSegment(str12));
                                    // The decoded action is paired with the full parsed URI.
                                    Intent intent = new Intent(action, uri);
                                    ((WebViewController) this.target).context.startActivity(intent);
                                    return true;
                                }
                            }
                        }
                    }
                } catch (android.content.ActivityNotFoundException e) {
                    return true;
                } catch (Exception ignored) {
                }
                // Any other exception in the chain is swallowed, and the URL then loads in this
                // view. A link that no installed app handles is dropped.
                WebViewController webViewController = (WebViewController) this.target;
                webViewController.lastProgress = 0;
                ProgressBar progressBar = webViewController.progressBar;
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                // The animation stops short of 100. onPageFinished hides the bar when loading
                // ends.
                webViewController.animateProgress(0, 95, 400);
                return false;
        }
    }

    // Base64-decodes the segment, takes the part after the marker and unescapes it; returns the input if that fails.
    public static String decodeSegment(String segment) {
        String payload;
        try {
            Resources.getSystem();
            // Flag 0 is Base64.DEFAULT. Invalid input throws IllegalArgumentException, and the
            // segment is then returned unchanged.
            String decoded = new String(Base64.decode(segment, 0));
            // The marker contains a non-ASCII character, so matching depends on the bytes decoding
            // as UTF-8, Android's default charset.
            String marker = "bd\u010b";
            tag();
            checkPair(marker, marker);
            String[] parts = decoded.split(marker);
            Collections.emptySet();
            // With no marker, parts has one element. This line then throws, and the caller gets
            // the raw segment back.
            payload = parts[1];
        } catch (Exception ignored) {
            tag();
            return segment;
        }
        Calendar.getInstance();
        tag();
        checkPair("\\'", "\\'");
        tag();
        checkPair("'", "'");
        // The escapes are undone in this order. \' becomes ', \n becomes a newline, and \r is
        // removed entirely rather than turned into a carriage return.
        payload = payload.replace("\\'", "'");
        ViewConfiguration.getLongPressTimeout();
        tag();
        checkPair("\\n", "\\n");
        tag();
        checkPair("\n", "\n");
        payload = payload.replace("\\n", "\n");
        TimeUnit.values();
        tag();
        checkPair("\\r", "\\r");
        tag();
        SystemClock.elapsedRealtime();
        payload = payload.replace("\\r", "");
        tag();
        return payload;
    }
}
