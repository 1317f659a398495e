/*
 * Keeps the clear button in step with the URL bar's text; UrlFocusListener applies the same rule
 * when focus changes.
 */
package tasks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.bootstrap.WebBrowserActivity;

/** The clear button shows only while the URL bar has focus and text. */
public final class UrlTextWatcher implements TextWatcher {

    public final WebBrowserActivity activity;
    public final int kind;

    public UrlTextWatcher(WebBrowserActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Only the finished text matters, so the two earlier hooks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit. For example, deleting the last character leaves length 0, so the
        // button hides even while the bar has focus.
        activity.clearUrlButton.setVisibility(s.length() > 0 && activity.urlEditText.hasFocus() ? View.VISIBLE : View.GONE);
    }
}
