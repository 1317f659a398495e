package app.color;

import app.bootstrap.WebBrowserActivity;
import client.res.R;

public final class ColorHelper {

    /* Colours the header and the status bar with the colour sampled from the page */
    public static void applyPageColor(WebBrowserActivity activity, int pixel) {
        activity.findViewById(R.id.zbck).setBackgroundColor(pixel);
        tools.ColorHelper.setColor(activity, pixel);
    }
}
