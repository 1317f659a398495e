package app.browser;

import android.webkit.DownloadListener;

import app.bootstrap.WebBrowserActivity;
import app.tasks.TaskRunner;
import app.web.util.TaskExecutor;

/** The system web view's download links: checked off the main thread (TaskRunner kind 9). */
public final class DownloadStartListener implements DownloadListener {

    public final WebBrowserActivity host;

    public DownloadStartListener(WebBrowserActivity host) {
        this.host = host;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        TaskExecutor.getInstance().execute(new TaskRunner(this, 9, url));
    }
}
