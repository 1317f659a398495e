/*
 * Ends a progress animation. When the animator finishes, it takes the bar and the page from the
 * holder that kind selects, and swaps them only if the bar reached 100. The holder is cast
 * according to kind, so a kind that does not match the holder's class throws ClassCastException.
 */
package app.browser2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ProgressBar;

/* When the progress animation reaches 100, hides the bar and shows the page; kind 0 for a BrowserState, 1 for a WebViewController */
public final class ProgressAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object holder;

    public ProgressAnimatorListener(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ProgressBar progressBar;
        View page;
        // Any kind other than 0 is treated as a WebViewController.
        if (kind == 0) {
            BrowserState state = (BrowserState) holder;
            progressBar = state.progressBar;
            page = state.contentView;
        } else {
            WebViewController controller = (WebViewController) holder;
            progressBar = controller.progressBar;
            page = controller.webView;
        }
        // An animation that ends below 100 leaves the bar showing and the page hidden.
        if (progressBar.getProgress() == 100) {
            progressBar.setVisibility(View.GONE);
            page.setVisibility(View.VISIBLE);
        }
    }
}
