/*
 * Drives a progress bar from a ValueAnimator. On each frame it reads the animated Integer, sets it
 * on the holder's bar and stores it in the holder's own progress field, so the holder keeps the
 * last value shown. Kind 0 casts the holder to BrowserState and any other kind to
 * WebViewController.
 */
package app.browser2;

import android.animation.ValueAnimator;

/* Moves the progress bar with the animated value; kind 0 for a BrowserState, 1 for a WebViewController */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object holder;

    public ProgressUpdateListener(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator built with int values, such as ValueAnimator.ofInt; an
        // animator of floats would throw ClassCastException here.
        int value = (Integer) animation.getAnimatedValue();
        if (kind == 0) {
            BrowserState state = (BrowserState) holder;
            state.progressBar.setProgress(value);
            state.progress = value;
        } else {
            WebViewController controller = (WebViewController) holder;
            controller.progressBar.setProgress(value);
            controller.lastProgress = value;
        }
    }
}
