/*
 * A WebView that keeps touch gestures for itself unless a drag starts near the left screen edge,
 * and that also carries a static string decoder. Each touch event goes first to an optional
 * listener set through setOnTouchListenerWebview, then through the edge check in
 * dispatchTouchEvent, then to normal WebView dispatch, which also runs the WebViewTouchListener
 * installed by the constructor. canScrollHorizontally works from the scroll offset and range.
 */
package app.bootstrap.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.webkit.WebView;

import app.bootstrap.WebBrowserActivity;
import app.tasks.WebViewTouchListener;
import app.web.util.AppStrings;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class GestureWebView extends WebView {
    public float downX;
    /**
     * Notified of every event before default dispatch; its return value is ignored, so it cannot
     * consume events. It stays null until setOnTouchListenerWebview is called.
     */
    public OnTouchListener touchListener;

    public GestureWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnTouchListener(new WebViewTouchListener(2, this));
        marker();
    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        int offset = computeHorizontalScrollOffset();
        // This is the scrollable distance: content 2000 wide in a 1080-wide viewport gives 920,
        // and zero means the content fits.
        int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (range == 0) {
            return false;
        }
        // A right scroll is reported only while the offset is below range - 1, so with range 920
        // an offset of 919 already counts as the end.
        return direction < 0 ? offset > 0 : offset < range - 1;
    }

    public void setWebViewPage(WebBrowserActivity webBrowserActivity) {
        marker();
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        marker();
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        marker();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Disallowing interception up front keeps ancestors from taking the gesture on
        // ACTION_DOWN, before the move check can decide.
        requestDisallowInterceptTouchEvent(true);
        if (this.touchListener != null) {
            this.touchListener.onTouch(this, ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ev.getRawY();
                this.downX = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The parent may intercept only when the gesture started in the left fifth of the screen.
                requestDisallowInterceptTouchEvent(!(this.downX < AppStrings.screenWidth * 1.0F / 5.0F));
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnTouchListenerWebview(OnTouchListener touchListener) {
        this.touchListener = touchListener;
        marker();
    }

    public void setParent(int parent) {
        marker();
    }

    // Base64-decodes the input, keeps the part after the separator and unescapes it; returns the input on failure.
    public static String decode(String str) {
        String str2;
        try {
            Collections.emptySet();
            byte[] decode = Base64.decode(str, 0);
            Locale.getDefault();
            String decoded = new String(decode);
            marker();
            noOp("\u01d8\u01d8\u0101", "\u01d8\u01d8\u0101");
            String[] parts = decoded.split("\u01d8\u01d8\u0101");
            SystemClock.elapsedRealtime();
            // With no separator the array has one element and this index throws, so plain text
            // comes back unchanged; text after a second separator is dropped.
            str2 = parts[1];
        } catch (Exception unused) {
            marker();
            return str;
        }
        Runtime.getRuntime();
        marker();
        Executors.defaultThreadFactory();
        marker();
        noOp("'", "'");
        // Unescaping runs in order: \' becomes a quote, \n a newline, and \r is removed, so
        // it\'s\r\nok ends as "it's", a newline, then "ok".
        String replace = str2.replace("\\'", "'");
        Resources.getSystem();
        marker();
        VelocityTracker.obtain();
        marker();
        Thread.currentThread();
        replace = replace.replace("\\n", "\n");
        Collections.emptyList();
        marker();
        TimeUnit.values();
        marker();
        replace = replace.replace("\\r", "");
        Thread.yield();
        marker();
        return replace;
    }

    public static void noOp(String tag, String str) {
    }

    public static String marker() {
        return "ks5567cxbp7azk6vbk642096o6qv3o1ypa";
    }
}
