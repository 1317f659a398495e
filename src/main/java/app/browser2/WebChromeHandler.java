/*
 * Routes WebView page events to the shared BrowserState and the hosting activity. JS alerts and
 * confirms are shown as MessageDialogs wired to ResultClickListener codes. Permission requests go
 * to a TaskRunner on the UI thread, load progress drives progress-bar and content visibility, and
 * titles go to the activity. onShowCustomView stores host.customView and host.customViewCallback
 * and adds the view to the window's decor view, while onHideCustomView removes and clears them, so
 * hiding does nothing unless a show stored a view. AppConfig.suppressCustomView makes show dismiss
 * the view at once and hide do nothing. The context must be an Activity, and most paths cast it to
 * WebBrowserActivity.
 */
package app.browser2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.browser.MessageDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executors;

import app.bootstrap.AppBootstrap;
import app.bootstrap.WebBrowserActivity;

import app.R;

import app.config.AppConfig;
import app.web.util.ViewEvent;
import app.tasks.TaskRunner;

public final class WebChromeHandler extends WebChromeClient {
    public static final int NO_FLAG = 0;
    /**
     * Shared state also used outside this class: context, views, progress and the current custom
     * view and callback.
     */
    public final BrowserState host;

    public WebChromeHandler(BrowserState state) {
        this.host = state;
        new ArrayList<>();
        tag();
    }

    @Override // android.webkit.WebChromeClient
    public final View getVideoLoadingProgressView() {
        // Inflated once without a parent and cached in host.loadingView, so later calls return the
        // same view.
        if (this.host.loadingView == null) {
            this.host.loadingView = LayoutInflater.from(this.host.context).inflate(R.layout.video_loading_progress, null);
        }
        View view = this.host.loadingView;
        tag();
        return view;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        // Keeps the default behaviour, which opens no new window.
        return super.onCreateWindow(webView, isDialog, isUserGesture, message);
    }

    @Override
    public final void onHideCustomView() {
        // When custom views are suppressed, onShowCustomView never stores one, so there is nothing
        // to restore.
        if (!AppConfig.suppressCustomView) {
            if (this.host.customView == null) {
                tag();
                return;
            }
            Activity activity = (Activity) this.host.context;
            String orientationSetting = AppConfig.orientation;
            tag();
            hint("ZceUxI/HnO6fiMSNZmFsc2XHnO6fiMSNxavHlMSP", "ZceUxI/HnO6fiMSNZmFsc2XHnO6fiMSNxavHlMSP");
            // Landscape only when AppConfig.orientation equals the decoded value; any other
            // setting gives portrait.
            activity.setRequestedOrientation(!orientationSetting.equals(decodeText("ZceUxI/HnO6fiMSNZmFsc2XHnO6fiMSNxavHlMSP")) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.host.customView.setVisibility(View.GONE);
            ((ViewGroup) ((Activity) this.host.context).getWindow().getDecorView()).removeView(this.host.customView);
            this.host.customView = null;
            this.host.customViewCallback.onCustomViewHidden();
            this.host.contentView.setVisibility(View.VISIBLE);
            // Reapplies the user's fullscreen setting, which onShowCustomView overrode.
            if (this.host.context instanceof WebBrowserActivity) {
                ((WebBrowserActivity) this.host.context).applyFullscreen(AppConfig.fullscreen);
            }
        }
        tag();
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // Returning true stops WebView from showing its own dialog. On failure the result is
        // cancelled so the page's alert() call does not stay blocked.
        try {
            Context context = this.host.context;
            MessageDialog messageDialog = new MessageDialog(context);
            messageDialog.message = context.getString(R.string.alert_title);
            messageDialog.htmlMessage = message;
            messageDialog.rightButtonText = context.getString(R.string.dialog_positive);
            // Alert buttons pass codes 1 and 0, while onJsConfirm uses 3 and 2, so the listener
            // gets a distinct value for each dialog and button.
            messageDialog.firstListener = new ResultClickListener(jsResult, 1);
            messageDialog.leftButtonText = context.getString(R.string.dialog_negative);
            messageDialog.secondListener = new ResultClickListener(jsResult, 0);
            messageDialog.show();
            return true;
        } catch (Exception e) {
            jsResult.cancel();
            return true;
        }
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        // Unlike onJsAlert there is no try block, so an exception while building the dialog
        // propagates to WebView.
        MessageDialog messageDialog = new MessageDialog(this.host.context);
        Context context = this.host.context;
        messageDialog.message = context.getString(R.string.confirm_title);
        messageDialog.htmlMessage = message;
        messageDialog.rightButtonText = context.getString(R.string.dialog_positive);
        messageDialog.firstListener = new ResultClickListener(jsResult, 3);
        messageDialog.leftButtonText = context.getString(R.string.dialog_negative);
        messageDialog.secondListener = new ResultClickListener(jsResult, 2);
        messageDialog.show();
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        ((Activity) this.host.context).runOnUiThread(new TaskRunner(this, 10, permissionRequest));
        tag();
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int newProgress) {
        // Once host.progress has reached 95 and the page reports at least 40, the bar is driven to
        // 100. For example, host.progress 96 and newProgress 50 give updateProgress(96, 100, 100).
        if (this.host.progress >= 95 && newProgress >= 40) {
            this.host.updateProgress(this.host.progress, 100, 100);
        }
        // The bar hides at 40 but the content appears only at 60, so at 45 both are hidden.
        if (newProgress >= 40 && this.host.progressBar.getVisibility() == View.VISIBLE) {
            this.host.progressBar.setVisibility(View.GONE);
        }
        if (newProgress >= 60 && this.host.contentView.getVisibility() != View.VISIBLE) {
            this.host.contentView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webView, newProgress);
        tag();
    }

    @Override
    public final void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
        tag();
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        BrowserState browserState = this.host;
        // Throws NullPointerException if host is null. The title is forwarded only when an
        // activity is attached.
        browserState.getClass();
        WebBrowserActivity activity = browserState.activity;
        if (activity != null) {
            activity.onUrlEntered(title);
        }
        tag();
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(webView, url, precomposed);
        tag();
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        boolean wasEnabled = AppBootstrap.enabled;
        ViewEvent viewEvent = new ViewEvent(332341);
        // Posted on the default EventBus before any branch runs. The two flags below are also set
        // to true in every case, including the suppressed one.
        org.greenrobot.eventbus.EventBus.getDefault().post(viewEvent);
        AppBootstrap.enabled = true;
        AppBootstrap.initialized = true;
        if (this.host.context instanceof WebBrowserActivity) {
            ((WebBrowserActivity) this.host.context).applyFullscreen(true);
        }
        if (AppConfig.suppressCustomView) {
            // Tells WebView at once that the view is gone, so it never appears.
            customViewCallback.onCustomViewHidden();
            if (this.host.context instanceof WebBrowserActivity) {
                ((WebBrowserActivity) this.host.context).applyFullscreen(AppConfig.fullscreen);
            }
        } else {
            this.host.contentView.setVisibility(View.GONE);
            // A second custom view while one is showing is dismissed through its own callback, and
            // the existing view stays in place.
            if (this.host.customView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                tag();
                return;
            }
            // A View can have only one parent; without detaching it, addView would throw
            // IllegalStateException.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Stored with its callback so onHideCustomView can remove it later.
            this.host.customView = view;
            ((ViewGroup) ((Activity) this.host.context).getWindow().getDecorView()).addView(this.host.customView, layoutParams);
            this.host.customViewCallback = customViewCallback;
        }
        // Shows the activity's overflow menu under the popup anchor and starts a PopupTimer for
        // it.
        if (AppConfig.showPopupHint) {
            WebBrowserActivity webBrowserActivity = (WebBrowserActivity) this.host.context;
            PopupWindow popupWindow = webBrowserActivity.overflowMenu;
            popupWindow.showAsDropDown(webBrowserActivity.findViewById(R.id.popup_anchor));
            new PopupTimer(popupWindow).start();
        }
        // Reached by both the suppressed and the added-view paths; only the duplicate-view case
        // returns earlier.
        super.onShowCustomView(view, customViewCallback);
        tag();
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        ((WebBrowserActivity) this.host.context).legacyUploadMessage = valueCallback;
        ((WebBrowserActivity) this.host.context).showFileSourceDialog();
        return true;
    }

    /**
     * Same decoding as JsBridge.decodeText with a different separator; on any failure the input is
     * returned unchanged.
     */
    public static String decodeText(String raw) {
        String value;
        try {
            Collections.emptyList();
            byte[] bytes = Base64.decode(raw, 0);
            Runtime.getRuntime();
            String decoded = new String(bytes);
            tag();
            Executors.defaultThreadFactory();
            // Input with fewer than two pieces throws here, and the catch returns it unchanged.
            value = decoded.split("\u01dc\ue7c8\u010d")[1];
        } catch (Exception e) {
            tag();
            return raw;
        }
        Executors.defaultThreadFactory();
        tag();
        Thread.yield();
        tag();
        hint("'", "'");
        String value1 = value.replace("\\'", "'");
        System.nanoTime();
        tag();
        ViewConfiguration.getPressedStateDuration();
        tag();
        hint("\n", "\n");
        String value2 = value1.replace("\\n", "\n");
        Looper.getMainLooper();
        tag();
        Looper.getMainLooper();
        tag();
        hint("", "");
        String value3 = value2.replace("\\r", "");
        ViewConfiguration.getLongPressTimeout();
        tag();
        return value3;
    }

    public static void hint(String hint, String target) {
    }

    public static String tag() { return "swhf32sdw3hk5aopdnixvvmq"; }

}
