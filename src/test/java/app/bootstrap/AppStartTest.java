package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchPageCountsDownThenTheHomeUrlLoadsWithTheDeviceHash() {
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.toolbarContainer.getVisibility());
        ShadowLooper.idleMainLooper(Duration.ofMillis(1100));
        assertEquals("2", activity.titleText.getText().toString());
        assertNull(shadowOf(activity.systemWebView).getLastLoadedUrl());

        ShadowLooper.idleMainLooper(Duration.ofMillis(2000));
        String url = shadowOf(activity.systemWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppConfig.homeUrl + "?"));
        assertTrue(url, url.contains(activity.getPackageName()));
        assertEquals(View.GONE, activity.toolbarContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());
    }

    @Test
    public void aHomeUrlWithAQueryGetsTheHashAfterAnAmpersand() {
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(Duration.ofMillis(20));
        AppConfig.homeUrl = "http://127.0.0.1:8080/start?a=1";
        activity.loadHomeUrl();
        String url = shadowOf(activity.systemWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/start?a=1&"));
    }
}
