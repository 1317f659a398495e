package app.tasks;

import android.view.MotionEvent;
import android.view.View;

import app.web.util.AppStrings;

/**
 * Keeps the screen width in AppStrings.screenWidth, which the swipe web views use for their left-edge check.
 * Kind 2 is on GestureWebView, 3 on BaseWebView. The touch goes on to the view.
 */
public final class WebViewTouchListener implements View.OnTouchListener {

    public final int kind;
    public final View view;

    public WebViewTouchListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppStrings.screenWidth = v.getResources().getDisplayMetrics().widthPixels;
        return false;
    }
}
