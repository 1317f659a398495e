package tasks;

import android.view.MotionEvent;
import android.view.View;

import app.bootstrap.WebBrowserActivity;

/** A touch on the view closes the activity's overflow menu; the touch itself goes on to the view. */
public final class TouchTranslator implements View.OnTouchListener {

    public final int kind;
    public final WebBrowserActivity activity;

    public TouchTranslator(int kind, WebBrowserActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && activity.overflowMenu.isShowing()) {
            activity.overflowMenu.dismiss();
        }
        return false;
    }
}
