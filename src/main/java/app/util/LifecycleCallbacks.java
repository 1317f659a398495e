package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Watches one target activity and lets go of it once that activity is destroyed. */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object target;

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == target) {
            target = null;
        }
    }

    // The other lifecycle moments change nothing for the target.
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
