/*
 * Builds a page holder on a fresh view for each check and reads back its WebSettings. Zoom values
 * are written to the preferences opened in setUp before the holder is created, because the holder
 * applies them when it is built. Each result is checked both in the settings and in the value
 * written back to the preferences. tearDown restores the static user agent and cache settings that
 * one test changes.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.bootstrap.WebBrowserActivity;
import app.bootstrap.widget.GestureWebView;
import app.bootstrap.widget.SwipeBackWebView;
import app.config.AppConfig;

/* The page holders' settings: the text zoom kept in preferences, the user agent and the cache mode */
@RunWith(RobolectricTestRunner.class)
public class BrowserStateTest {
    private WebBrowserActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        AppConfig.preferences = null;
        // Mode 4 is Context.MODE_MULTI_PROCESS. The tests show that the page holders read and
        // write the zoom in this file.
        prefs = activity.getApplicationContext().getSharedPreferences("", 4);
    }

    @After
    public void tearDown() {
        AppConfig.customUserAgent = "";
        AppConfig.cacheEnabled = true;
    }

    /**
     * Each call builds a new BrowserState, so the settings reflect the config and preferences at
     * that moment.
     */
    private WebSettings systemSettings() {
        return new BrowserState(activity, new GestureWebView(activity, null), new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)).webView.getSettings();
    }

    @Test
    public void storedZoomBelowFiftyIsResetTo100() {
        // 30 is reset: the settings use 100, and 100 replaces 30 in the preferences.
        prefs.edit().putInt("", 30).commit();
        assertEquals(100, systemSettings().getTextZoom());
        assertEquals(100, prefs.getInt("", 0));
    }

    @Test
    public void storedZoomOfFiftyOrMoreIsKept() {
        // 150 is kept in both places.
        prefs.edit().putInt("", 150).commit();
        assertEquals(150, systemSettings().getTextZoom());
        assertEquals(150, prefs.getInt("", 0));
    }

    @Test
    public void x5ViewResetsALowZoomToo() {
        prefs.edit().putInt("", 20).commit();
        // The controller for the other view type applies the same reset, so 20 becomes 100.
        WebViewController controller = new WebViewController(activity, new SwipeBackWebView(activity, null), new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal), activity);
        assertEquals(100, controller.settings.getTextZoom());
        assertEquals(100, prefs.getInt("", 0));
    }

    @Test
    public void userAgentAndCacheModeFollowTheSettings() {
        AppConfig.customUserAgent = "TestAgent/1.0";
        // cacheEnabled false selects LOAD_NO_CACHE, and JavaScript is enabled as well.
        AppConfig.cacheEnabled = false;
        WebSettings settings = systemSettings();
        assertEquals("TestAgent/1.0", settings.getUserAgentString());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertEquals(true, settings.getJavaScriptEnabled());
    }
}
