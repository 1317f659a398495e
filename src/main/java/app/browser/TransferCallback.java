package app.browser;

import android.text.format.Formatter;

import app.bootstrap.WebBrowserActivity;
import app.tasks.ClickHandler;
import transfer.FileTask;

/**
 * Shows a transfer started by ClickHandler action 2 on its activity: the progress and then the saved
 * file or the error in the title view, and at the end the start button on again and the stop button off.
 */
public final class TransferCallback implements FileTask.Listener {
    public final ClickHandler clickHandler;

    public TransferCallback(ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void progress(FileTask task, long done, long total) {
        WebBrowserActivity activity = (WebBrowserActivity) clickHandler.payload;
        activity.titleView.setText(total > 0 ? done * 100 / total + "%" : Formatter.formatFileSize(activity, done));
    }

    @Override
    public void end(FileTask task, Exception error) {
        WebBrowserActivity activity = (WebBrowserActivity) clickHandler.payload;
        activity.titleView.setText(error == null ? String.format(activity.getString(R.string.file_saved_format), task.file) : String.valueOf(error));
        activity.reloadButton.setEnabled(true);
        activity.stopButton.setEnabled(false);
    }
}
