package app.browser;

import android.os.CountDownTimer;
import android.view.View;

import app.bootstrap.AppBootstrap;
import app.bootstrap.WebBrowserActivity;

/**
 * Mode 0: the launch page's countdown, shown in seconds; at its end the home page loads unless the launch
 * page was already left. Mode 1: after a fullscreen video starts, puts the screen back into fullscreen.
 */
public final class SecondsCountdown extends CountDownTimer {

    public final WebBrowserActivity activity;
    public final int mode;

    public SecondsCountdown(WebBrowserActivity activity, long millisInFuture, long countDownInterval, int mode) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mode == 0) {
            activity.countdownText.setText(String.valueOf((millisUntilFinished + 999) / 1000));
        }
    }

    @Override
    public void onFinish() {
        if (mode == 0) {
            if (activity.toolbarContainer.getVisibility() == View.VISIBLE && !activity.isFinishing()) {
                activity.loadHomeUrl();
            }
        } else if (AppBootstrap.initialized) {
            activity.applyFullscreen(true);
        }
    }
}
