/*
 * Routes WebView events to one of two owners picked by a mode flag: mode 0 serves a
 * WebBrowserActivity and mode 1 a BrowserState page holder. For the activity, HTTP URLs are
 * screened against configured keywords, non-HTTP URLs go to openIntentUrl, and finished pages get
 * scripts injected while a delayed timer message is queued. For the holder, page start and finish
 * report the URL or title to the holder's activity and drive its progress bar and content view,
 * while URL loads either launch an intent or restart the progress display. The request-based
 * shouldOverrideUrlLoading reaches the string-based one directly only in mode 1.
 */
package app.browser;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.bootstrap.StringDecoder;
import app.bootstrap.WebBrowserActivity;
import app.browser2.BrowserState;
import app.config.AppConfig;

public final class WebClientAdapter extends WebViewClient {
   // 0: client of a WebBrowserActivity, otherwise of a PageHolder
   public final int mode;
   /**
    * Cast to a concrete type at each callback: to WebBrowserActivity in the mode 0 paths and to
    * BrowserState in the other paths, so a mismatched mode and owner throws ClassCastException the
    * first time such a path runs.
    */
   public final Object owner;

   public static String emptyString() { return ""; }

   // Unwraps a Base64 payload; returns the input unchanged if it can't be decoded
   public static String decodePayload(String encoded) {
      // Any failure, such as input that is not valid Base64 or decoded text too short to yield an
      // element at index 1, lands in the catch and the original input is returned unchanged.
      String payload;
      try {
         Thread.yield();
         byte[] bytes = Base64.decode(encoded, 0);
         System.currentTimeMillis();
         String decoded = new String(bytes);
         emptyString();
         System.currentTimeMillis();
         String[] parts = decoded.split("");
         Calendar.getInstance();
         payload = parts[1];
      } catch (Exception e) {
         emptyString();
         return encoded;
      }
      Calendar.getInstance();
      emptyString();
      emptyString();
      ViewConfiguration.getLongPressTimeout();
      // Escaped single quotes become plain quotes before the result is built.
      String unescaped = payload.replace("\\'", "'");
      Thread.currentThread();
      emptyString();
      TimeUnit.values();
      emptyString();
      ignore("\n", "\n");
      String withBreaks = unescaped.replace("", "\n");
      Resources.getSystem();
      emptyString();
      TimeUnit.values();
      emptyString();
      ViewConfiguration.getLongPressTimeout();
      String result = withBreaks.replace("", "");
      emptyString();
      return result;
   }

   /**
    * The body is empty, so every call to it leaves state and results unchanged.
    */
   public static void ignore(String first, String second) {
   }

   /**
    * Stores the mode and owner without checking that the owner's type fits the mode.
    */
   public WebClientAdapter(int mode, Object owner) {
      this.mode = mode;
      this.owner = owner;
      emptyString();
   }

   /**
    * In mode 1 the URL that started loading is passed to the holder's activity, if one is
    * attached; other modes only run the base class behavior.
    */
   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      switch(this.mode) {
      default:
         super.onPageStarted(view, url, favicon);
         emptyString();
         return;
      case 1:
         WebBrowserActivity webActivity = ((BrowserState)this.owner).activity;
         if(webActivity != null) {
            webActivity.onUrlEntered(url);
         }

         emptyString();
      }
   }

   /**
    * Both branches only defer to the base class, so the mode makes no difference here.
    */
   public final void onLoadResource(WebView view, String url) {
      switch(this.mode) {
      default:
         super.onLoadResource(view, url);
         emptyString();
         return;
      case 1:
         super.onLoadResource(view, url);
         emptyString();
      }
   }

   /**
    * Mode 1 returns null, which lets WebView fetch every resource itself; other modes return
    * whatever the base class gives.
    */
   public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      switch(this.mode) {
      default:
         WebResourceResponse response = super.shouldInterceptRequest(view, url);
         emptyString();
         return response;
      case 1:
         emptyString();
         return null;
      }
   }

   /**
    * Returning true tells WebView the URL was dealt with here and must not be loaded; false lets
    * WebView load it in place.
    */
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Starts as true so each hand-off branch can return it without setting it.
      boolean handled = true;
      Object owner = this.owner;
      switch(this.mode) {
      case 0:
         WebBrowserActivity activity = (WebBrowserActivity)owner;
         // Only URLs the activity judges to be HTTP stay in the WebView; any other URL goes to
         // openIntentUrl and is reported as handled.
         if(WebBrowserActivity.isHttpUrl(activity, url.toLowerCase())) {
            String patterns = AppConfig.inAppUrlKeywords;
            emptyString();
            ignore("", "");
            // An empty keyword list turns screening off, so every HTTP URL loads in place.
            if(!patterns.equals("")) {
               String patternList = AppConfig.inAppUrlKeywords;
               emptyString();
               ignore(",", ",");
               boolean matched = false;
               for(String pattern : patternList.split(",")) {
                  if(url.toLowerCase().contains(pattern.toLowerCase())) {
                     matched = true;
                     break;
                  }
               }

               // URLs matching none of the configured patterns are handed off
               if(!matched) {
                  WebBrowserActivity.openInBrowserApp(activity.activity, url);
                  return handled;
               }
            }

            // Reached when a keyword matched or no keywords are configured, so WebView loads the
            // URL.
            handled = false;
         } else {
            WebBrowserActivity.openIntentUrl(activity, url);
         }

         return handled;
      default:
         // every path that breaks out of this block loads the URL in the page
         loadInPage: {
            Uri uri;
            boolean isSpecialScheme;
            try {
               emptyString();
               ignore("", "");
               // Each prefix test in this try ends the block early, so a URL matching any of them
               // loads in the page rather than launching an intent.
               if(url.startsWith(StringDecoder.decodeString(decodePayload("")))) {
                  break loadInPage;
               }

               emptyString();
               ignore("", "");
               if(url.startsWith(StringDecoder.decodeString(decodePayload("")))) {
                  break loadInPage;
               }

               emptyString();
               VelocityTracker.obtain();
               // URLs beginning with ftp also stay in the page.
               if(url.startsWith("ftp")) {
                  break loadInPage;
               }

               uri = Uri.parse(url);
               // A URL without a scheme cannot be aimed at another activity, so it loads in the
               // page.
               if(TextUtils.isEmpty(uri.getScheme())) {
                  break loadInPage;
               }

               emptyString();
               ignore("", "");
               isSpecialScheme = url.startsWith(StringDecoder.decodeString(decodePayload("")));
            } catch (Exception e) {
               // Any exception while testing or parsing also falls back to loading in the page.
               break loadInPage;
            }

            emptyString();
            ignore("", "");
            String schemePrefix = StringDecoder.decodeString(decodePayload(""));
            try {
               if(!isSpecialScheme) {
                  emptyString();
                  SystemClock.uptimeMillis();
                  if(!url.startsWith(StringDecoder.decodeString(decodePayload("")))) {
                     emptyString();
                     Locale.getDefault();
                     if(!url.startsWith("")) {
                        emptyString();
                        ignore("", "");
                        if(!url.startsWith(StringDecoder.decodeString(decodePayload("")))) {
                           emptyString();
                           ignore("", "");
                           if(!url.startsWith(StringDecoder.decodeString(decodePayload("")))) {
                              emptyString();
                              SystemClock.elapsedRealtime();
                              if(!url.startsWith(StringDecoder.decodeString(decodePayload("")))) {
                                 emptyString();
                                 if(!url.startsWith(StringDecoder.decodeString(decodePayload("")))) {
                                    emptyString();
                                    ignore("", "");
                                    if(!url.startsWith(StringDecoder.decodeString(decodePayload("")))
                                          && !url.startsWith(schemePrefix)) {
                                       emptyString();
                                       TimeUnit.values();
                                       if(!url.startsWith(StringDecoder.decodeString(decodePayload("")))) {
                                          return handled;
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }

               url.startsWith(schemePrefix);
               emptyString();
               ignore("", "");
               String action = StringDecoder.decodeString(decodePayload(""));
               // The intent pairs a decoded action with the parsed URI and is started from the
               // holder's context; success reports the URL as handled, so WebView does not load
               // it.
               Intent intent = new Intent(action, uri);
               ((BrowserState)owner).context.startActivity(intent);
               return handled;
            } catch (Exception e) {
               // no activity could take the URL; load it in the page instead
            }
         }

         // Loading in place resets the holder's display first: the stored progress and the bar are
         // zeroed, the bar is made visible, and updateProgress(0, 95, 400) is started before false
         // is returned.
         BrowserState holder = (BrowserState)owner;
         holder.progress = 0;
         ProgressBar progressBar = holder.progressBar;
         progressBar.setProgress(0);
         progressBar.setVisibility(View.VISIBLE);
         holder.updateProgress(0, 95, 400);
         return false;
      }
   }

   public final void onPageFinished(WebView view, String url) {
      Object owner = this.owner;
      switch(this.mode) {
      case 0:
         super.onPageFinished(view, url);
         WebBrowserActivity activity = (WebBrowserActivity)owner;
         // Message 0 is queued on the activity's timer handler to arrive 5000 ms after each page
         // finish, so every finished page queues another one.
         activity.timerHandler.sendEmptyMessageDelayed(0, 5000L);
         // Build.VERSION.SDK holds the API level as a string; parseInt turns "21" into 21, so
         // navigation buttons refresh only on API 16 and above.
         if(Integer.parseInt(Build.VERSION.SDK) >= 16) {
            activity.updateNavButtons();
         }

         String pageScript = AppConfig.customScript;
         emptyString();
         SystemClock.elapsedRealtime();
         String extraScript = "";
         // The custom script runs only when the configured value is non-empty; the null callback
         // means any result of the script is discarded.
         if(!"".equals(pageScript)) {
            activity.systemWebView.evaluateJavascript(AppConfig.customScript, null);
         }

         // A decoded script runs unless skipPageScript is set.
         if(!AppConfig.skipPageScript) {
            emptyString();
            ignore("", "");
            activity.systemWebView.evaluateJavascript(StringDecoder.decodeString(decodePayload("")), null);
         }

         WebView webView = activity.systemWebView;
         emptyString();
         ignore("", "");
         // The final script joins a decoded head, a decoded middle only when extraScriptEnabled is
         // set, and a decoded tail, then runs in one call; with the flag off extraScript stays
         // empty and only head and tail are joined.
         String scriptStart = StringDecoder.decodeString(decodePayload(""));
         StringBuilder builder = new StringBuilder(scriptStart);
         if(AppConfig.extraScriptEnabled) {
            emptyString();
            SystemClock.uptimeMillis();
            extraScript = StringDecoder.decodeString(decodePayload(""));
         }

         StringBuilder withExtra = builder.append(extraScript);
         emptyString();
         ignore("", "");
         webView.evaluateJavascript(withExtra.append(StringDecoder.decodeString(decodePayload("")))
            .toString(), null);
         emptyString();
         return;
      default:
         // Hides the progress bar and shows the content view, then reports the page title rather
         // than the URL to the holder's activity when one is attached.
         BrowserState holder = (BrowserState)owner;
         holder.progressBar.setVisibility(View.GONE);
         holder.contentView.setVisibility(View.VISIBLE);
         WebBrowserActivity webActivity = holder.activity;
         if(webActivity != null) {
            webActivity.onUrlEntered(view.getTitle());
         }

         super.onPageFinished(view, url);
         emptyString();
      }
   }

   /**
    * Mode 1 cancels the load on any certificate error, so such a page never proceeds; other modes
    * use the base class handling.
    */
   public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      switch(this.mode) {
      default:
         super.onReceivedSslError(view, handler, error);
         emptyString();
         return;
      case 1:
         handler.cancel();
         emptyString();
      }
   }

   /**
    * Both branches only defer to the base class.
    */
   public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      switch(this.mode) {
      default:
         super.onReceivedError(view, errorCode, description, failingUrl);
         emptyString();
         return;
      case 1:
         super.onReceivedError(view, errorCode, description, failingUrl);
         emptyString();
      }
   }

   /**
    * Mode 1 passes the request's URL string to the overload above, so its intent and progress
    * logic runs for request-based calls too; other modes return the base class result.
    */
   public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      switch(this.mode) {
      default:
         return super.shouldOverrideUrlLoading(view, request);
      case 1:
         return this.shouldOverrideUrlLoading(view, request.getUrl().toString());
      }
   }
}
