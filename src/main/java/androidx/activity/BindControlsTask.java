package androidx.activity;

import app.browser.DownloadStartListener;
import app.store.TypedHolder;
import app.tasks.TaskRunner;
import app.web.util.AppStrings;

/**
 * Posted by TaskRunner kinds 8 and 9 when the link was not opened: binds the transfer controls of
 * the runner's activity to its URL (kind 10: the TypedHolder's target; 11: the DownloadStartListener's host).
 */
public final class BindControlsTask implements Runnable {
    public final int kind;
    public final TaskRunner runner;

    public BindControlsTask(int kind, TaskRunner runner) {
        this.kind = kind;
        this.runner = runner;
    }

    @Override
    public void run() {
        if (kind == 10) {
            AppStrings.bindControls((android.content.Context) ((TypedHolder) runner.field1).target, (String) runner.field2);
        } else {
            AppStrings.bindControls(((DownloadStartListener) runner.field1).host, (String) runner.field2);
        }
    }
}
