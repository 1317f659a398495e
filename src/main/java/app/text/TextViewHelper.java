/*
 * Holds one TextView, fixed at construction, for the helper to work on.
 */
package app.text;

import android.widget.TextView;

/** Works on one TextView. */
public class TextViewHelper {
    public final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
    }
}
