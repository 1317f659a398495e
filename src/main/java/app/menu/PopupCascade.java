package app.menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Menus shown one beside the other, in the order they opened. */
public class PopupCascade {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<ShownMenu> shownMenus = new ArrayList<>();
}
