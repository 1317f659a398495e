/*
 * A click listener that runs one of several actions, chosen by an integer code fixed at
 * construction, on objects stored in two untyped fields. Code 0 tells a menu callback that the
 * menu closed. Code 1 passes a menu selection to a presenter. Code 2 sets up and starts a FileTask
 * for a URL, then switches the browser's reload and stop buttons. Any other code copies an
 * EditText's contents to the clipboard and shows a toast. Strings such as the system service name,
 * the task method and the messages reach their final text in two stages: the local static
 * decodeString, then StringDecoder.decodeString.
 */
package app.tasks;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Collections;

import app.bootstrap.StringDecoder;
import app.bootstrap.WebBrowserActivity;
import app.browser.TransferCallback;
import callback.MenuCallback;
import menu.MenuBuilder;
import transfer.CacheHolder;
import transfer.FileTask;
import transfer.Registry;

public final class ClickHandler implements android.view.View.OnClickListener {

    /**
     * Selects the onClick branch. Only 0, 1 and 2 have their own cases; every other value,
     * including the 3 set by the activity constructor, takes the clipboard branch.
     */
    public final int action;
    /**
     * Its runtime type depends on action: MenuCallback for 0, MenuBuilder for 1, a URL String for
     * 2, and an Activity otherwise. onClick casts it without checking, so a mismatched pair fails
     * with ClassCastException when the view is clicked.
     */
    public final Object target;
    /**
     * Cast in onClick to WidgetController for 1, WebBrowserActivity for 2 and EditText for the
     * clipboard branch.
     */
    public final Object payload;

    /**
     * Used for the clipboard branch: the activity supplies the system service and the toast
     * context, and the field supplies the text.
     */
    public ClickHandler(Activity activity, EditText field) {
        this.action = 3;
        this.target = activity;
        this.payload = field;
        marker();
    }

    /**
     * Builds the MenuBuilder once, from the presenter's view context and menuHost. Every click
     * then reuses that same instance.
     */
    public ClickHandler(WidgetController menuPresenter) {
        this.action = 1;
        this.payload = menuPresenter;
        this.target = new MenuBuilder(menuPresenter.view.getContext(), menuPresenter.menuHost);
        marker();
    }

    /**
     * The KeyEvent.Callback argument goes into payload and the Object argument into target.
     * Callers must pass objects that match the casts in onClick for the given action.
     */
    public ClickHandler(KeyEvent.Callback callback, Object payload, int action) {
        this.action = action;
        this.payload = callback;
        this.target = payload;
        marker();
    }

    public static String marker() { 
        return "o8xnemuphsyvmfmlkn5z0rlujlv7hpves9";
    }

    public static void debugLog(String expected, String description) {}

    // Base64-decodes the input and returns the part after the separator with escapes unfolded;
    // returns the input unchanged if it cannot be decoded.
    public static String decodeString(String payload) {
        // Any exception inside the try makes the method return the original payload. This covers
        // invalid Base64 and text with no separator.
        String body;
        try {
            Runtime.getRuntime();
            // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException and falls
            // through to the catch.
            byte[] decoded = Base64.decode(payload, 0);
            Collections.emptySet();
            String text = new String(decoded);
            marker();
            SystemClock.elapsedRealtime();
            // split drops trailing empty strings. So text with no separator, or with one only at
            // the very end, yields a single element, and parts[1] throws. Text after a second
            // separator is discarded.
            String[] parts = text.split("\u00fa\u00fc\u0101");
            VelocityTracker.obtain();
            // Example: decoded text "abc<sep>it\'s" gives body "it\'s", and the replacements below
            // turn it into "it's".
            body = parts[1];
        } catch (Exception unused) {
            marker();
            return payload;
        }
        VelocityTracker.obtain();
        marker();
        Resources.getSystem();
        marker();
        debugLog("'", "'");
        // Escapes are unfolded in a fixed order: quotes first, then newlines, then carriage
        // returns.
        String unquoted = body.replace("\\'", "'");
        SystemClock.uptimeMillis();
        marker();
        debugLog("\\n", "\\n");
        marker();
        debugLog("\n", "\n");
        // Turns the two-character sequence backslash-n into a real newline.
        String withNewlines = unquoted.replace("\\n", "\n");
        Parcel.obtain();
        marker();
        debugLog("\\r", "\\r");
        marker();
        debugLog("", "");
        // Removes escaped carriage returns entirely instead of turning them into control
        // characters. For example, "a\r\nb" becomes "a" + newline + "b".
        String result = withNewlines.replace("\\r", "");
        System.currentTimeMillis();
        marker();
        return result;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ((MenuCallback) this.target).onMenuClosed();
                marker();
                return;
            case 1:
                WidgetController menuPresenter = (WidgetController) this.payload;
                // The selection is forwarded only when a callback is set and the presenter reports
                // itself open. Otherwise the click does nothing. Item id 0 and the builder made at
                // construction are always passed.
                if (menuPresenter.callback != null && menuPresenter.isOpen) {
                    menuPresenter.callback.onMenuItemSelected(0, (MenuBuilder) this.target);
                }
                marker();
                return;
            case 2:
                Object lock = CacheHolder.lock;
                CacheHolder holder = Registry.holder;
                String url = (String) this.target;
                // The task is created from the URL held in target.
                FileTask fileTask = new FileTask(url);
                marker();
                debugLog("ZO6fiMSDw7rDvMSBeDV4anhJM0hsTzZmaU1TREwzTmtZMkZ5WkM5UWFXTjBkWEpsYzhlVTdwK0l4SVBGcTJURWp3PT3DusO8xIFkY8SD",
                        "ZO6fiMSDw7rDvMSBeDV4anhJM0hsTzZmaU1TREwzTmtZMkZ5WkM5UWFXTjBkWEpsYzhlVTdwK0l4SVBGcTJURWp3PT3DusO8xIFkY8SD");
                // The request method goes through both decoding stages. If the first stage fails,
                // StringDecoder receives the raw Base64 string.
                fileTask.method = StringDecoder.decodeString(decodeString("ZO6fiMSDw7rDvMSBeDV4anhJM0hsTzZmaU1TREwzTmtZMkZ5WkM5UWFXTjBkWEpsYzhlVTdwK0l4SVBGcTJURWp3PT3DusO8xIFkY8SD"));
                fileTask.autoShowProgress = true;
                fileTask.strategy = null;
                // These values are written into the task and its handler config before execute is
                // called.
                fileTask.messageDelayBaseMillis = 300;
                fileTask.handler.config.remoteMessageRounds = 400;
                // The callback gets this handler.
                fileTask.listener = new TransferCallback(this);
                // The error flag is checked before execution. If it is set, the task throws an
                // IllegalStateException with a decoded message, and neither execute nor the button
                // changes happen.
                if (fileTask.hasError) {
                    marker();
                    debugLog("w7xkxIXDusO8xIF4NWpIbHNTUHg1VHVuNGpFZzBsbUlIbHZkU0J6ZEdGeWRDQjBhR1VnZEdGemF5QnRZVzUxWVd4c2VTd2dhWFFnYldWaGJuTWdkR2hwY3lCMFlYTnJJR1J2WlhOdVhDZDBJR0psYkc5dVp5QjBieUJoSUhGMVpYVmxMQ0J6YnlCNWIzVWdiWFZ6ZENCdWIzUWdhVzUyYjJ0bElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamNtVmhaSGtvS1NCdmNpQkpibEYxWlhWbFZHRnpheU5sYm5GMVpYVmxLQ2tnWW1WbWIzSmxJSGx2ZFNCemRHRnlkQ2dwSUhSb2FYTWdiV1YwYUc5a0xpQkdiM0lnWkdWMFlXbHNPaUJKWmlCMGFHbHpJSFJoYzJzZ1pHOWxjMjVjSjNRZ1ltVnNiMjVuSUhSdklHRWdjWFZsZFdVc0lIZG9ZWFFnYVhNZ2FuVnpkQ0JoYmlCcGMyOXNZWFJsWkNCMFlYTnJMQ0I1YjNVZ2FuVnpkQ0J1WldWa0lIUnZJR2x1ZG05clpTQkNZWE5sUkc5M2JteHZZV1JVWVhOckkzTjBZWEowS0NrZ2RHOGdjM1JoY25RZ2RHaHBjeUIwWVhOckxDQjBhR0YwWENkeklHRnNiQzRnU1c0Z2IzUm9aWElnZDI5eVpITXNJRWxtSUhSb2FYTWdkR0Z6YXlCa2IyVnpibHduZENCaVpXeHZibWNnZEc4Z1lTQnhkV1YxWlN3Z2VXOTFJRzExYzNRZ2JtOTBJR2x1ZG05clpTQkNZWE5sUkc5M2JteHZZV1JVWVhOckkzSmxZV1I1S0NrZ2JXVjBhRzlrSUc5eUlFbHVVWFZsZFdWVVlYTnJJMlZ1Y1hWbGRXVW9LU0J0WlhSb2IyUWdZbVZtYjNKbElHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNOMFlYSjBLQ2tzSUVsbUlIbHZkU0JrYnlCMGFHRjBJR0Z1WkNCcFppQjBhR1Z5WlNCcGN5QjBhR1VnYzJGdFpTQnNhWE4wWlc1bGNpQnZZbXBsWTNRZ2RHOGdjM1JoY25RZ1lTQnhkV1YxWlNCcGJpQmhibTkwYUdWeUlIUm9jbVZoWkN3Z2RHaHBjeUIwWVhOcklHMWhlU0JpWlNCaGMzTmxiV0pzWldRZ1lua2dkR2hsSUhGMVpYVmxMQ0JwYmlCMGFHRjBJR05oYzJVc0lIZG9aVzRnZVc5MUlHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNOMFlYSjBLQ2tnYldGdWRXRnNiSGtnZEc4Z2MzUmhjblFnZEdocGN5QjBZWE5ySUc5eUlIUm9hWE1nZEdGemF5QnBjeUJ6ZEdGeWRHVmtJR0o1SUhSb1pTQnhkV1YxWlN3Z2RHaGxjbVVnYVhNZ1lXNGdaWGhqWlhCMGFXOXVJR0oxY21sbFpDQnBiaUIwYUdWeVpTd2dZbVZqWVhWelpTQjBhR2x6SUhSaGMyc2diMkpxWldOMElHbHpJSE4wWVhKMFpXUWdkSGR2SUhScGJXVnpJSGRwZEdodmRYUWdaR1ZqYkdGeVpTQkNZWE5sUkc5M2JteHZZV1JVWVhOckkzSmxkWE5sS0NrZ09pQXhMaUI1YjNVZ2FXNTJiMnRsSUVKaGMyVkViM2R1Ykc5aFpGUmhjMnNqYzNSaGNuUW9LU0J0WVc1MVlXeHNlVHNnSURJdUlIUm9aU0J4ZFdWMVpTQnpkR0Z5ZENCMGFHbHpJSFJoYzJzZ1lYVjBiMjFoZEdsallXeHNlUzdIbE82ZmlNU0R4NWpIbXNTUsO6w7zEgWFhxIU=",
                            "w7xkxIXDusO8xIF4NWpIbHNTUHg1VHVuNGpFZzBsbUlIbHZkU0J6ZEdGeWRDQjBhR1VnZEdGemF5QnRZVzUxWVd4c2VTd2dhWFFnYldWaGJuTWdkR2hwY3lCMFlYTnJJR1J2WlhOdVhDZDBJR0psYkc5dVp5QjBieUJoSUhGMVpYVmxMQ0J6YnlCNWIzVWdiWFZ6ZENCdWIzUWdhVzUyYjJ0bElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamNtVmhaSGtvS1NCdmNpQkpibEYxWlhWbFZHRnpheU5sYm5GMVpYVmxLQ2tnWW1WbWIzSmxJSGx2ZFNCemRHRnlkQ2dwSUhSb2FYTWdiV1YwYUc5a0xpQkdiM0lnWkdWMFlXbHNPaUJKWmlCMGFHbHpJSFJoYzJzZ1pHOWxjMjVjSjNRZ1ltVnNiMjVuSUhSdklHRWdjWFZsZFdVc0lIZG9ZWFFnYVhNZ2FuVnpkQ0JoYmlCcGMyOXNZWFJsWkNCMFlYTnJMQ0I1YjNVZ2FuVnpkQ0J1WldWa0lIUnZJR2x1ZG05clpTQkNZWE5sUkc5M2JteHZZV1JVWVhOckkzTjBZWEowS0NrZ2RHOGdjM1JoY25RZ2RHaHBjeUIwWVhOckxDQjBhR0YwWENkeklHRnNiQzRnU1c0Z2IzUm9aWElnZDI5eVpITXNJRWxtSUhSb2FYTWdkR0Z6YXlCa2IyVnpibHduZENCaVpXeHZibWNnZEc4Z1lTQnhkV1YxWlN3Z2VXOTFJRzExYzNRZ2JtOTBJR2x1ZG05clpTQkNZWE5sUkc5M2JteHZZV1JVWVhOckkzSmxZV1I1S0NrZ2JXVjBhRzlrSUc5eUlFbHVVWFZsZFdWVVlYTnJJMlZ1Y1hWbGRXVW9LU0J0WlhSb2IyUWdZbVZtYjNKbElHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNOMFlYSjBLQ2tzSUVsbUlIbHZkU0JrYnlCMGFHRjBJR0Z1WkNCcFppQjBhR1Z5WlNCcGN5QjBhR1VnYzJGdFpTQnNhWE4wWlc1bGNpQnZZbXBsWTNRZ2RHOGdjM1JoY25RZ1lTQnhkV1YxWlNCcGJpQmhibTkwYUdWeUlIUm9jbVZoWkN3Z2RHaHBjeUIwWVhOcklHMWhlU0JpWlNCaGMzTmxiV0pzWldRZ1lua2dkR2hsSUhGMVpYVmxMQ0JwYmlCMGFHRjBJR05oYzJVc0lIZG9aVzRnZVc5MUlHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNOMFlYSjBLQ2tnYldGdWRXRnNiSGtnZEc4Z2MzUmhjblFnZEdocGN5QjBZWE5ySUc5eUlIUm9hWE1nZEdGemF5QnBjeUJ6ZEdGeWRHVmtJR0o1SUhSb1pTQnhkV1YxWlN3Z2RHaGxjbVVnYVhNZ1lXNGdaWGhqWlhCMGFXOXVJR0oxY21sbFpDQnBiaUIwYUdWeVpTd2dZbVZqWVhWelpTQjBhR2x6SUhSaGMyc2diMkpxWldOMElHbHpJSE4wWVhKMFpXUWdkSGR2SUhScGJXVnpJSGRwZEdodmRYUWdaR1ZqYkdGeVpTQkNZWE5sUkc5M2JteHZZV1JVWVhOckkzSmxkWE5sS0NrZ09pQXhMaUI1YjNVZ2FXNTJiMnRsSUVKaGMyVkViM2R1Ykc5aFpGUmhjMnNqYzNSaGNuUW9LU0J0WVc1MVlXeHNlVHNnSURJdUlIUm9aU0J4ZFdWMVpTQnpkR0Z5ZENCMGFHbHpJSFJoYzJzZ1lYVjBiMjFoZEdsallXeHNlUzdIbE82ZmlNU0R4NWpIbXNTUsO6w7zEgWFhxIU=");
                    String message = StringDecoder.decodeString(decodeString("w7xkxIXDusO8xIF4NWpIbHNTUHg1VHVuNGpFZzBsbUlIbHZkU0J6ZEdGeWRDQjBhR1VnZEdGemF5QnRZVzUxWVd4c2VTd2dhWFFnYldWaGJuTWdkR2hwY3lCMFlYTnJJR1J2WlhOdVhDZDBJR0psYkc5dVp5QjBieUJoSUhGMVpYVmxMQ0J6YnlCNWIzVWdiWFZ6ZENCdWIzUWdhVzUyYjJ0bElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamNtVmhaSGtvS1NCdmNpQkpibEYxWlhWbFZHRnpheU5sYm5GMVpYVmxLQ2tnWW1WbWIzSmxJSGx2ZFNCemRHRnlkQ2dwSUhSb2FYTWdiV1YwYUc5a0xpQkdiM0lnWkdWMFlXbHNPaUJKWmlCMGFHbHpJSFJoYzJzZ1pHOWxjMjVjSjNRZ1ltVnNiMjVuSUhSdklHRWdjWFZsZFdVc0lIZG9ZWFFnYVhNZ2FuVnpkQ0JoYmlCcGMyOXNZWFJsWkNCMFlYTnJMQ0I1YjNVZ2FuVnpkQ0J1WldWa0lIUnZJR2x1ZG05clpTQkNZWE5sUkc5M2JteHZZV1JVWVhOckkzTjBZWEowS0NrZ2RHOGdjM1JoY25RZ2RHaHBjeUIwWVhOckxDQjBhR0YwWENkeklHRnNiQzRnU1c0Z2IzUm9aWElnZDI5eVpITXNJRWxtSUhSb2FYTWdkR0Z6YXlCa2IyVnpibHduZENCaVpXeHZibWNnZEc4Z1lTQnhkV1YxWlN3Z2VXOTFJRzExYzNRZ2JtOTBJR2x1ZG05clpTQkNZWE5sUkc5M2JteHZZV1JVWVhOckkzSmxZV1I1S0NrZ2JXVjBhRzlrSUc5eUlFbHVVWFZsZFdWVVlYTnJJMlZ1Y1hWbGRXVW9LU0J0WlhSb2IyUWdZbVZtYjNKbElHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNOMFlYSjBLQ2tzSUVsbUlIbHZkU0JrYnlCMGFHRjBJR0Z1WkNCcFppQjBhR1Z5WlNCcGN5QjBhR1VnYzJGdFpTQnNhWE4wWlc1bGNpQnZZbXBsWTNRZ2RHOGdjM1JoY25RZ1lTQnhkV1YxWlNCcGJpQmhibTkwYUdWeUlIUm9jbVZoWkN3Z2RHaHBjeUIwWVhOcklHMWhlU0JpWlNCaGMzTmxiV0pzWldRZ1lua2dkR2hsSUhGMVpYVmxMQ0JwYmlCMGFHRjBJR05oYzJVc0lIZG9aVzRnZVc5MUlHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNOMFlYSjBLQ2tnYldGdWRXRnNiSGtnZEc4Z2MzUmhjblFnZEdocGN5QjBZWE5ySUc5eUlIUm9hWE1nZEdGemF5QnBjeUJ6ZEdGeWRHVmtJR0o1SUhSb1pTQnhkV1YxWlN3Z2RHaGxjbVVnYVhNZ1lXNGdaWGhqWlhCMGFXOXVJR0oxY21sbFpDQnBiaUIwYUdWeVpTd2dZbVZqWVhWelpTQjBhR2x6SUhSaGMyc2diMkpxWldOMElHbHpJSE4wWVhKMFpXUWdkSGR2SUhScGJXVnpJSGRwZEdodmRYUWdaR1ZqYkdGeVpTQkNZWE5sUkc5M2JteHZZV1JVWVhOckkzSmxkWE5sS0NrZ09pQXhMaUI1YjNVZ2FXNTJiMnRsSUVKaGMyVkViM2R1Ykc5aFpGUmhjMnNqYzNSaGNuUW9LU0J0WVc1MVlXeHNlVHNnSURJdUlIUm9aU0J4ZFdWMVpTQnpkR0Z5ZENCMGFHbHpJSFJoYzJzZ1lYVjBiMjFoZEdsallXeHNlUzdIbE82ZmlNU0R4NWpIbXNTUsO6w7zEgWFhxIU="));
                    throw new IllegalStateException(message);
                }
                fileTask.execute();
                // The button states change only after execute has returned without throwing.
                WebBrowserActivity webBrowserActivity = (WebBrowserActivity) this.payload;
                webBrowserActivity.reloadButton.setEnabled(false);
                webBrowserActivity.stopButton.setEnabled(true);
                marker();
                return;
            default:
                Activity activity = (Activity) this.target;
                marker();
                // The service name is decoded at runtime, and the result is cast straight to
                // ClipboardManager. The decoded name must therefore resolve to the clipboard
                // service, or this line throws.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(StringDecoder.decodeString(decodeString("ZsO8xIfDusO8xIFZOGVXeEpISGxPNmZpTVNEWTJ4cGNHSnZZWEpreDVUdW40akVnOGVheDViRWt3PT3DusO8xIHHlGPEhw==")));
                EditText editText = (EditText) this.payload;
                // The field's current text is used as both the clip label and the clip content.
                clipboard.setPrimaryClip(ClipData.newPlainText(editText.getText(), editText.getText()));
                marker();
                debugLog("Y2XEicO6w7zEgXc3bnVuNGpFazhlVTdwK0l4SVBtbkxybG1ham5vSUhsdDdMbnU0L21pN2ZvdEozbGlMRGxpYXJsaUlmbW5iL0hsTzZmaU1TRHc3ekhsTVNWw7rDvMSBw7zDvMSJ", "Y2XEicO6w7zEgXc3bnVuNGpFazhlVTdwK0l4SVBtbkxybG1ham5vSUhsdDdMbnU0L21pN2ZvdEozbGlMRGxpYXJsaUlmbW5iL0hsTzZmaU1TRHc3ekhsTVNWw7rDvMSBw7zDvMSJ");
                // A short toast with a decoded message confirms the copy, using the activity held
                // in target as context.
                Toast.makeText(activity, StringDecoder.decodeString(decodeString("Y2XEicO6w7zEgXc3bnVuNGpFazhlVTdwK0l4SVBtbkxybG1ham5vSUhsdDdMbnU0L21pN2ZvdEozbGlMRGxpYXJsaUlmbW5iL0hsTzZmaU1TRHc3ekhsTVNWw7rDvMSBw7zDvMSJ")), Toast.LENGTH_SHORT).show();
                marker();
                return;
        }
    }
}
