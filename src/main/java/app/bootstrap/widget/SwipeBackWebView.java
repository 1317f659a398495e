/*
 * A WebView built on BaseWebView that keeps touch gestures unless a drag starts in the left fifth
 * of the screen, plus its own static string decoder. dispatchTouchEvent first blocks parent
 * interception, calls the optional listener stored by setOnTouchListenerWebview, records the down
 * position, and on moves lets parents intercept only for edge-started drags. canScrollHorizontally
 * reports whether the page can still move left or right.
 */
package app.bootstrap.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;

import app.bootstrap.WebBrowserActivity;
import yihq.klhx.qoz8.webbase.BaseWebView;
import app.web.util.AppStrings;

import java.util.concurrent.TimeUnit;

public class SwipeBackWebView extends BaseWebView {
    /**
     * Raw X of the latest ACTION_DOWN; up and cancel events leave it unchanged, so the next move
     * check still uses it.
     */
    public float downX;
    public OnTouchListener touchListener;

    public SwipeBackWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        marker();
    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        int offset = computeHorizontalScrollOffset();
        int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        // Zero range means the content is no wider than the view, so neither direction can scroll.
        if (range == 0) {
            return false;
        }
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
        // This is set on every event; on a move the switch below may then allow interception
        // again.
        requestDisallowInterceptTouchEvent(true);
        if (touchListener != null) {
            touchListener.onTouch(this, ev);
        }
        // getAction keeps the pointer index bits, so secondary-pointer events match neither case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ev.getRawY();
                // The raw screen X is used so the move check below measures from the screen edge.
                // With AppStrings.screenWidth at 1080, the cutoff is 216.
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
            // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, and the
            // catch returns the input unchanged.
            byte[] decode = Base64.decode(str, 0);
            Resources.getSystem();
            String decoded = new String(decode);
            marker();
            Runtime.getRuntime();
            // The split uses this class's own separator, so a string built for another decoder has
            // no match here, fails at index 1 and is returned as given.
            str2 = decoded.split("\u01dc\u01d6\u0115")[1];
        } catch (Exception unused) {
            marker();
            return str;
        }
        marker();
        Looper.getMainLooper();
        marker();
        noOp("'", "'");
        String replace = str2.replace("\\'", "'");
        marker();
        Runtime.getRuntime();
        marker();
        replace = replace.replace("\\n", "\n");
        TimeUnit.values();
        marker();
        noOp("\\r", "\\r");
        marker();
        noOp("", "");
        // \r sequences are dropped rather than turned into carriage returns, so an escaped \r\n
        // ends as a single newline.
        replace = replace.replace("\\r", "");
        Runtime.getRuntime();
        marker();
        return replace;
    }

    public static void noOp(String tag, String str) {
    }

    public static String marker() {
        return "i90tr3ndd21";
    }
}
