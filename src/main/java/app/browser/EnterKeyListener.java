package app.browser;

import android.view.KeyEvent;
import android.view.View;

import app.bootstrap.WebBrowserActivity;

/** Enter in the URL bar loads what was typed; text with no scheme gets http://. */
public final class EnterKeyListener implements View.OnKeyListener {

    public final WebBrowserActivity activity;

    public EnterKeyListener(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Other keys return false so the text field still handles them.
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            String url = activity.urlEditText.getText().toString().trim();
            if (!url.isEmpty()) {
                activity.loadUrl(url.contains("://") ? url : "http://" + url);
            }
        }
        // Enter is consumed on both down and up, but only the up event loads, so one press loads
        // once.
        return true;
    }
}
