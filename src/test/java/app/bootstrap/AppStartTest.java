/*
 * Starts the browser activity under Robolectric and drives its main looper by simulated time to
 * check start-up. It covers the launch page countdown, the home URL with its appended query, and
 * the X5 view path with its header colour.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.config.AppConfig;
import client.res.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchPageCountsDownThenTheHomeUrlLoadsWithTheDeviceHash() {
        // setup takes the activity through create, start and resume.
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.toolbarContainer.getVisibility());
        // 1.1 s of simulated time in, the countdown has moved to 2 and the system view has loaded
        // nothing.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("2", activity.countdownText.getText().toString());
        assertNull(shadowOf(activity.systemWebView).getLastLoadedUrl());

        // 2 s more makes 3.1 s in all, past the countdown's end, so the home URL has loaded and
        // the toolbar has given way to the bottom bar.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        String url = shadowOf(activity.systemWebView).getLastLoadedUrl();
        // The home URL has no query of its own, so a ? is appended, followed by a query that
        // carries the package name.
        assertTrue(url, url.startsWith(AppConfig.homeUrl + "?"));
        assertTrue(url, url.contains(activity.getPackageName()));
        assertEquals(View.GONE, activity.toolbarContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());
    }

    @Test
    public void aHomeUrlWithAQueryGetsTheHashAfterAnAmpersand() {
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        // A short idle lets pending main-looper work run before systemWebView is read.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // homeUrl is a static field, so this value is still set for any test that runs later in
        // the same process.
        AppConfig.homeUrl = "http://127.0.0.1:8080/start?a=1";
        activity.loadHomeUrl();
        String url = shadowOf(activity.systemWebView).getLastLoadedUrl();
        // A URL that already has a query gets & rather than ? before the added part.
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/start?a=1&"));
    }

    @Test
    public void withAnX5CoreTheX5ViewHoldsThePage() {
        // Set before setup so the activity starts without the launch page. Being static, it also
        // stays set for later tests.
        AppConfig.launchPageEnabled = false;
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        // Forces the X5 path whatever core version is reported under test.
        activity.timerHandler.attachWebView(true);
        activity.loadHomeUrl();
        assertTrue(activity.currentView == activity.x5WebView);
        assertTrue(activity.x5WebView.getUrl(), activity.x5WebView.getUrl().startsWith(AppConfig.homeUrl + "?"));

        // with no theme colour the header takes the colour sampled from the page
        activity.x5WebView.setBackgroundColor(Color.RED);
        // A 320 by 100 size gives the view something to draw, so a colour can be sampled from it.
        activity.x5WebView.layout(0, 0, 320, 100);
        // onPageFinished is called directly, so the header colour update runs at once.
        activity.x5WebView.getWebViewClient().onPageFinished(activity.x5WebView, activity.x5WebView.getUrl());
        assertEquals(Color.RED, ((ColorDrawable) activity.findViewById(R.id.zbck).getBackground()).getColor());
    }
}
