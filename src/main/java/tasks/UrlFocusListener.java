package tasks;

import android.view.View;

import app.bootstrap.WebBrowserActivity;

/** While the URL bar has focus its text is selected and the clear button shows. */
public final class UrlFocusListener implements View.OnFocusChangeListener {

    public final WebBrowserActivity activity;
    public final int kind;

    public UrlFocusListener(WebBrowserActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.urlEditText.selectAll();
        }
        activity.clearUrlButton.setVisibility(hasFocus && activity.urlEditText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
