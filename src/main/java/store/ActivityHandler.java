/*
 * Runs on the main looper, so its messages and the views they touch are handled on the UI thread.
 * Message 1 picks the web view kind from whether an X5 core version is reported, and builds that
 * view through attachWebView. Message 0 hands off to the activity. attachWebView sets x5WebView or
 * systemWebView on the activity, and currentView in both cases, and puts that view in the web
 * container.
 */
package store;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.QbSdk;

import app.bootstrap.WebBrowserActivity;
import app.bootstrap.widget.GestureWebView;
import app.bootstrap.widget.SwipeBackWebView;
import app.browser.DownloadStartListener;
import app.browser.ModeWebViewClient;
import app.browser.WebClientAdapter;
import app.browser2.BrowserState;
import app.browser2.WebViewController;
import app.config.AppConfig;
import app.store.TypedHolder;
import app.web.util.ImageLongPressHandler;
import app.web.util.ImageLongPressListener;
import client.res.R;

/**
 * The activity's timer messages. 1, just after start: the page's web view is made (the X5 view where its
 * core is installed, else the system one) with its clients and listeners, and without a launch page the home
 * page loads. 0, a while after each page has finished: the X5 view's extra settings.
 */
public final class ActivityHandler extends Handler {

    public final WebBrowserActivity activity;

    public ActivityHandler(WebBrowserActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.invokeX5Misc();
        } else if (msg.what == 1) {
            // A core version above 0 means an X5 core is present; 0 falls back to the system view.
            attachWebView(QbSdk.getTbsVersion(activity) > 0);
            // With the launch page enabled, the home page is not loaded here.
            if (!AppConfig.launchPageEnabled) {
                activity.loadHomeUrl();
            }
        }
    }

    /**
     * Each call builds a new view and adds it to the container without removing any earlier one.
     */
    public void attachWebView(boolean x5) {
        WebBrowserActivity activity = this.activity;
        // The progress bar is set up first because both controllers below are handed
        // activity.progressBar.
        activity.setupProgressBar();
        if (x5) {
            SwipeBackWebView webView = new SwipeBackWebView(activity, null);
            activity.x5WebView = webView;
            webView.setDrawingCacheEnabled(true);
            // The new controller is not stored here.
            new WebViewController(activity, webView, activity.progressBar, activity);
            webView.setWebViewClient(new ModeWebViewClient(0, activity));
            webView.setDownloadListener(new TypedHolder(0, activity));
            webView.setOnLongClickListener(new ImageLongPressListener(activity, webView));
            // currentView is the view added to the container below, whichever kind was built.
            activity.currentView = webView;
        } else {
            GestureWebView webView = new GestureWebView(activity, null);
            activity.systemWebView = webView;
            // As on the X5 path, the controller is not stored here.
            new BrowserState(activity, webView, activity.progressBar);
            webView.setWebViewClient(new WebClientAdapter(0, activity));
            webView.setDownloadListener(new DownloadStartListener(activity));
            webView.setOnLongClickListener(new ImageLongPressHandler(activity, webView));
            activity.currentView = webView;
        }
        ((ViewGroup) activity.findViewById(R.id.web_container)).addView(activity.currentView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
