/*
 * A view built on BaseView whose static decode Base64-decodes a string, keeps the text after its
 * own separator and unescapes quotes and line breaks. Any failure returns the input unchanged.
 */
package yihq.klhx.qoz8.webbase;

import android.content.Context;
import android.os.Parcel;
import android.util.AttributeSet;
import android.util.Base64;

import app.tasks.BaseView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class PayloadDecoder extends BaseView {
    public PayloadDecoder(Context context, AttributeSet set) {
        super(context, set);
        marker();
    }

    // Base64-decodes the input, keeps the part after the separator and unescapes it; returns the input on failure.
    public static String decode(String str) {
        String str2;
        try {
            // Bytes are read with the platform default charset, which is UTF-8 on Android.
            String decoded = new String(Base64.decode(str, 0));
            marker();
            // Only the element at index 1 is kept; anything after a second separator is discarded.
            String[] parts = decoded.split("\u01da\ue7c8\u0113");
            System.currentTimeMillis();
            str2 = parts[1];
        } catch (Exception unused) {
            marker();
            return str;
        }
        TimeUnit.values();
        marker();
        noOp("\\'", "\\'");
        marker();
        noOp("'", "'");
        // Replacement order is \' to a quote, \n to a newline, then \r removed.
        str2 = str2.replace("\\'", "'");
        marker();
        noOp("\\n", "\\n");
        marker();
        noOp("\n", "\n");
        str2 = str2.replace("\\n", "\n");
        marker();
        Calendar.getInstance();
        marker();
        str2 = str2.replace("\\r", "");
        Parcel.obtain();
        marker();
        return str2;
    }

    public static String marker() {
        return "sbpd9p3b69ofpl";
    }

    public static void noOp(String tag, String str) {
    }
}
