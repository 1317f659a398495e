package app.tasks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view that layouts can name. */
public class BaseView extends View {

    public BaseView(Context context, AttributeSet set) {
        super(context, set);
    }
}
