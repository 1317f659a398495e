package actions;

import android.app.Activity;

import app.bootstrap.WebBrowserActivity;

/** A checked download link (kind 3) is handed to a browser app to download. */
public final class ResultClickListener implements Runnable {

    public final WebBrowserActivity host;
    public final Activity activity;
    public final String url;
    public final int kind;

    public ResultClickListener(WebBrowserActivity host, Activity activity, String url, int kind) {
        this.host = host;
        this.activity = activity;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        WebBrowserActivity.openInBrowserApp(host, url);
    }
}
