package app.browser2;

import android.content.DialogInterface;

/* A JS dialog's button: kinds 1 and 3 confirm the page's JsResult, 0 and 2 cancel it */
public final class ResultClickListener implements DialogInterface.OnClickListener {
    // an android.webkit.JsResult, or the X5 view's JsResult
    public final Object result;
    public final int kind;

    public ResultClickListener(Object result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean confirm = kind == 1 || kind == 3;
        if (result instanceof android.webkit.JsResult) {
            android.webkit.JsResult jsResult = (android.webkit.JsResult) result;
            if (confirm) jsResult.confirm(); else jsResult.cancel();
        } else {
            com.tencent.smtt.export.external.interfaces.JsResult jsResult = (com.tencent.smtt.export.external.interfaces.JsResult) result;
            if (confirm) jsResult.confirm(); else jsResult.cancel();
        }
    }
}
