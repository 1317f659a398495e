/*
 * A WebView on the com.tencent.smtt.sdk engine that attaches a WebViewTouchListener to its inner
 * view, plus a static string decoder. Subclasses such as SwipeBackWebView inherit that listener.
 */
package yihq.klhx.qoz8.webbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Base64;

import app.tasks.WebViewTouchListener;

import com.tencent.smtt.sdk.WebView;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Executors;

public class BaseWebView extends WebView {
    @SuppressLint({"SetJavaScriptEnabled"})
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickability and the listener go on getView(), the engine's inner view, not on this
        // wrapper.
        getView().setClickable(true);
        getView().setOnTouchListener(new WebViewTouchListener(3, this));
        marker();
    }

    // Base64-decodes the input, keeps the part after the separator and unescapes it; returns the input on failure.
    public static String decode(String str) {
        String str2;
        try {
            byte[] decode = Base64.decode(str, 0);
            Collections.emptySet();
            String decoded = new String(decode);
            marker();
            // If the separator is missing, parts[1] throws and the input is returned as is.
            String[] parts = decoded.split("\u01d6c\u0113");
            Resources.getSystem();
            str2 = parts[1];
        } catch (Exception unused) {
            marker();
            return str;
        }
        Collections.emptySet();
        marker();
        noOp("\\'", "\\'");
        marker();
        Calendar.getInstance();
        str2 = str2.replace("\\'", "'");
        Thread.yield();
        marker();
        marker();
        // Runs after the quote step and before \r removal, so an escaped \r\n becomes one newline.
        str2 = str2.replace("\\n", "\n");
        marker();
        Executors.defaultThreadFactory();
        marker();
        noOp("", "");
        str2 = str2.replace("\\r", "");
        marker();
        return str2;
    }

    public static String marker() {
        return "kxdhm4qyrv6i689fpudo15sjsimj030o61qbxdwmcxynf";
    }

    public static void noOp(String tag, String str) {
    }
}
