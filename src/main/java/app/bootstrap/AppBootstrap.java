package app.bootstrap;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import app.config.AppConfig;
import app.web.util.PrefsCache;

/** The application: keeps the main thread's handler and reads the settings at start. */
public class AppBootstrap extends Application {

    public static Handler mainHandler;
    public static int mainThreadId;
    public static Context appContext;
    // set from the page (JsBridge.getSource) and while a fullscreen video shows
    public static boolean enabled;
    // true while a fullscreen video shows, until the back key restores the screen
    public static boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        mainThreadId = Process.myTid();
        AppConfig.load(this);
        PrefsCache.load(this);
    }
}
