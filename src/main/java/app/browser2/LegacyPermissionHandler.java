/*
 * Handles the X5 web view's chrome events for a WebViewController. It advances and hides the
 * host's progress bar, passes titles to webHost, and shows and removes fullscreen video views. It
 * also routes file choosing to the activity and answers JavaScript alerts and confirms with a
 * two-button MessageDialog. host.context is cast to the activity throughout, and the host's
 * customView and customViewCallback are set by onShowCustomView and cleared by onHideCustomView.
 */
package app.browser2;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.R;
import app.bootstrap.AppBootstrap;
import app.bootstrap.WebBrowserActivity;
import app.browser.MessageDialog;
import app.config.AppConfig;
import app.tasks.TaskRunner;
import app.web.util.ViewEvent;

/* The X5 view's chrome client (WebViewController's), the counterpart of WebChromeHandler */
public final class LegacyPermissionHandler extends WebChromeClient {
    public final WebViewController host;

    public LegacyPermissionHandler(WebViewController host) {
        this.host = host;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        // Once the host's lastProgress has reached 95, any report of 40 or more finishes the bar
        // with a 100 ms animation to 100; this method does not update lastProgress itself.
        if (host.lastProgress >= 95 && i >= 40) {
            host.animateProgress(host.lastProgress, 100, 100);
        }
        // From 40 the progress bar is hidden and from 60 the page is made visible, so a partly
        // loaded page appears before the load ends.
        if (i >= 40 && host.progressBar.getVisibility() == View.VISIBLE) {
            host.progressBar.setVisibility(View.GONE);
        }
        if (i >= 60 && host.webView.getVisibility() != View.VISIBLE) {
            host.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webView, i);
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // webHost may be null; the title goes to onUrlEntered only when one is set.
        if (host.webHost != null) {
            host.webHost.onUrlEntered(title);
        }
    }

    @Override
    public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // Posts a ViewEvent on the default EventBus and sets both AppBootstrap flags, which
        // SecondsCountdown mode 1 and the back key read.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ViewEvent(332341));
        AppBootstrap.enabled = true;
        AppBootstrap.initialized = true;
        Activity activity = (Activity) host.context;
        if (activity instanceof WebBrowserActivity) {
            ((WebBrowserActivity) activity).applyFullscreen(true);
        }
        // With suppressCustomView, the video view is refused at once and the activity goes back to
        // its configured fullscreen setting.
        if (AppConfig.suppressCustomView) {
            customViewCallback.onCustomViewHidden();
            if (activity instanceof WebBrowserActivity) {
                ((WebBrowserActivity) activity).applyFullscreen(AppConfig.fullscreen);
            }
        } else {
            host.webView.setVisibility(View.GONE);
            // A second custom view arriving while one is shown is refused through its own
            // callback, and the first stays in place.
            if (host.customView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                return;
            }
            // The view is detached from any current parent first, because adding a view that
            // already has a parent throws.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The view is added to the decor view with -1 (MATCH_PARENT) width and height so it
            // covers the whole window.
            host.customView = view;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new LinearLayout.LayoutParams(-1, -1));
            host.customViewCallback = customViewCallback;
        }
        // When enabled, the overflow menu is shown under the popup anchor and a PopupTimer is
        // started with it.
        if (AppConfig.showPopupHint) {
            WebBrowserActivity webBrowserActivity = (WebBrowserActivity) activity;
            PopupWindow popupWindow = webBrowserActivity.overflowMenu;
            popupWindow.showAsDropDown(webBrowserActivity.findViewById(R.id.popup_anchor));
            new PopupTimer(popupWindow).start();
        }
        super.onShowCustomView(view, customViewCallback);
    }

    @Override
    public final void onHideCustomView() {
        // Returns when custom views are suppressed or none is shown, so a second hide finds
        // customView null and does nothing.
        if (AppConfig.suppressCustomView || host.customView == null) {
            return;
        }
        Activity activity = (Activity) host.context;
        // The requested orientation becomes 0 (landscape) when AppConfig.orientation equals the
        // value decodeText returns, and 1 (portrait) otherwise.
        activity.setRequestedOrientation(!AppConfig.orientation.equals(WebChromeHandler.decodeText("ZceUxI/HnO6fiMSNZmFsc2XHnO6fiMSNxavHlMSP")) ? 1 : 0);
        // Undoes onShowCustomView in order: remove the video view, clear the shared field, notify
        // the X5 view through its callback, then show the page and restore fullscreen.
        host.customView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(host.customView);
        host.customView = null;
        host.customViewCallback.onCustomViewHidden();
        host.webView.setVisibility(View.VISIBLE);
        if (activity instanceof WebBrowserActivity) {
            ((WebBrowserActivity) activity).applyFullscreen(AppConfig.fullscreen);
        }
    }

    /**
     * Stores the page's multi-file callback on the activity and shows the source dialog; returning
     * true tells the view that the callback will be answered.
     */
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        ((WebBrowserActivity) host.context).uploadMessageArray = valueCallback;
        ((WebBrowserActivity) host.context).showFileSourceDialog();
        return true;
    }

    /**
     * The single-file entry point stores uploadMessage instead, so the activity keeps a separate
     * pending callback for each path.
     */
    @Override
    public final void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        ((WebBrowserActivity) host.context).uploadMessage = valueCallback;
        ((WebBrowserActivity) host.context).showFileSourceDialog();
    }

    /**
     * Permission requests are handed to TaskRunner kind 11 on the UI thread.
     */
    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        ((Activity) host.context).runOnUiThread(new TaskRunner(this, 11, permissionRequest));
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // Alert and confirm both return true, so the page's JsResult is settled by the listener on
        // the pressed button: codes 1 and 0 here, 3 and 2 for confirm.
        return showJsDialog(R.string.alert_title, message, new ResultClickListener(jsResult, 1), new ResultClickListener(jsResult, 0));
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        return showJsDialog(R.string.confirm_title, message, new ResultClickListener(jsResult, 3), new ResultClickListener(jsResult, 2));
    }

    /**
     * confirm goes on the right, positive button and cancel on the left, negative one.
     * MessageDialog also calls the left listener on back or an outside touch, so the JsResult gets
     * an answer then too.
     */
    private boolean showJsDialog(int titleId, String message, ResultClickListener confirm, ResultClickListener cancel) {
        MessageDialog messageDialog = new MessageDialog(host.context);
        messageDialog.message = host.context.getString(titleId);
        messageDialog.htmlMessage = message;
        messageDialog.rightButtonText = host.context.getString(R.string.dialog_positive);
        messageDialog.firstListener = confirm;
        messageDialog.leftButtonText = host.context.getString(R.string.dialog_negative);
        messageDialog.secondListener = cancel;
        messageDialog.show();
        return true;
    }
}
