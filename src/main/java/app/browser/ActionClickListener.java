/*
 * Runs one of the browser activity's toolbar, menu and launch-page actions, picked by the action
 * code fixed at construction, so one listener class serves many buttons. Navigation goes to the X5
 * view when it is the current view and otherwise to the system web view, which may be null.
 * pageUrl makes the same choice and falls back to the activity's currentUrl.
 */
package app.browser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import app.bootstrap.WebBrowserActivity;
import app.config.AppConfig;
import client.res.R;
import transfer.Registry;
import yihq.klhx.qoz8.webbase.BaseWebView;

/**
 * The activity's click actions: 0 closes the launch page's embedded page, 1 shares the last transferred file,
 * 2 stops the transfer, 3 copies the page's URL, 4 back, 5 forward, 6 opens the page in a browser app, 7 clears
 * the URL bar, 8 home, 9 refresh, 10 shows the overflow menu, 11 agrees on the launch page, 12 leaves it,
 * 13 and 14 show the terms and the privacy page there.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final WebBrowserActivity activity;
    public final int action;

    public ActionClickListener(WebBrowserActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        WebBrowserActivity activity = this.activity;
        // Decided once per click: when currentView is not the X5 view and systemWebView is null,
        // back, forward and reload do nothing, though back and forward still refresh the nav
        // buttons.
        boolean x5 = activity.currentView instanceof BaseWebView;
        switch (action) {
            case 0:
                activity.errorContainer.setVisibility(View.GONE);
                return;
            case 1:
                // While no transfer has recorded a file, lastFile is null and the click does
                // nothing.
                File file = Registry.holder.lastFile;
                if (file != null) {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("*/*");
                    send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    activity.startActivity(Intent.createChooser(send, null));
                }
                return;
            case 2:
                Registry.holder.cancelAll();
                return;
            case 3:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The page URL serves as both the clip's label and its text, and the overflow menu
                // the action was picked from is closed.
                clipboard.setPrimaryClip(ClipData.newPlainText(pageUrl(), pageUrl()));
                activity.overflowMenu.dismiss();
                return;
            case 4:
                if (x5) {
                    activity.x5WebView.goBack();
                } else if (activity.systemWebView != null) {
                    activity.systemWebView.goBack();
                }
                // Refreshes the back and forward buttons so they match the history position just
                // reached.
                activity.updateNavButtons();
                return;
            case 5:
                if (x5) {
                    activity.x5WebView.goForward();
                } else if (activity.systemWebView != null) {
                    activity.systemWebView.goForward();
                }
                activity.updateNavButtons();
                return;
            case 6:
                WebBrowserActivity.openInBrowserApp(activity, pageUrl());
                activity.overflowMenu.dismiss();
                return;
            case 7:
                activity.urlEditText.setText("");
                return;
            case 8:
                // Loads activity.currentUrl itself, unlike pageUrl, which prefers the URL the web
                // view reports.
                activity.loadUrl(activity.currentUrl);
                return;
            case 9:
                if (x5) {
                    activity.x5WebView.reload();
                } else if (activity.systemWebView != null) {
                    activity.systemWebView.reload();
                }
                return;
            case 10:
                activity.overflowMenu.showAsDropDown(activity.siteIcon);
                return;
            case 11:
                // Agreeing hides the loading layer, asks for the startup permissions and starts a
                // 3000 ms countdown ticking every 1000 ms. In mode 0 that countdown writes the
                // seconds into countdownText and loads the home page at its end.
                activity.loadingContainer.setVisibility(View.GONE);
                activity.requestStartupPermissions();
                activity.countdownText.setVisibility(AppConfig.countdownVisible ? View.VISIBLE : View.GONE);
                new SecondsCountdown(activity, 3000L, 1000L, 0).start();
                return;
            case 12:
                activity.finish();
                return;
            // Action 13 and every other unmatched code show the error container: 13 loads termsUrl
            // into the embedded view, and any other value loads privacyUrl.
            default:
                activity.errorContainer.setVisibility(View.VISIBLE);
                activity.embeddedWebView.loadUrl(action == 13 ? AppConfig.termsUrl : AppConfig.privacyUrl);
        }
    }

    /**
     * Returns the current engine's URL, or currentUrl when that engine reports none or the system
     * web view does not exist.
     */
    private String pageUrl() {
        String url = activity.currentView instanceof BaseWebView ? activity.x5WebView.getUrl()
                : activity.systemWebView == null ? null : activity.systemWebView.getUrl();
        return url == null ? activity.currentUrl : url;
    }
}
