package app.browser2;

import android.os.CountDownTimer;
import android.widget.PopupWindow;

/* Dismisses the popup hint three seconds after it is shown */
public final class PopupTimer extends CountDownTimer {
    public final PopupWindow popupWindow;

    public PopupTimer(PopupWindow popupWindow) {
        super(3000L, 1000L);
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        popupWindow.dismiss();
    }
}
