/*
 * Checks how both page clients route a link. Hosts listed in AppConfig.inAppUrlKeywords load in
 * the page, other hosts go to an installed browser app, and an empty list keeps every link in the
 * page. It also checks that loading in the page runs the progress animation and that a non-web
 * scheme becomes an intent. setUp builds the activity, drains the intents it started, installs a
 * resolvable browser and sets the keywords; tearDown clears the keywords because they are static.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ProgressBar;

import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.bootstrap.WebBrowserActivity;
import app.bootstrap.widget.GestureWebView;
import app.bootstrap.widget.SwipeBackWebView;
import app.browser2.BrowserState;
import app.browser2.WebViewController;
import app.config.AppConfig;

/* Link routing of the system view's client (WebClientAdapter) and the X5 view's (ModeWebViewClient) */
@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest {
    private WebBrowserActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        shadow = shadowOf(activity);
        // Empties the record of intents started during setup, so each later getNextStartedActivity
        // sees only the test's own.
        while (shadow.getNextStartedActivity() != null) { }
        installBrowser(activity);
        AppConfig.inAppUrlKeywords = "example.org,127.0.0.1";
    }

    /* A browser app that openInBrowserApp finds */
    public static void installBrowser(WebBrowserActivity activity) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        // A non-localized label gives the entry a name without needing resources.
        browser.activityInfo.applicationInfo.nonLocalizedLabel = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("", null).addCategory(""), browser);
    }

    @After
    public void tearDown() {
        AppConfig.inAppUrlKeywords = "";
    }

    private void assertRoutes(Predicate<String> overrides) {
        // Mixed case and a www prefix still match the example.org keyword, so the link stays in
        // the page and nothing starts.
        assertFalse(overrides.test("http://www.Example.org/news"));
        assertNull(shadow.getNextStartedActivity());

        String other = "https://other.net/page";
        // A host outside the keywords is overridden and opened in the installed browser's
        // activity, with the URL as data.
        assertTrue(overrides.test(other));
        Intent started = shadow.getNextStartedActivity();
        assertEquals(other, started.getDataString());
        assertEquals("org.example.browser.Main", started.getComponent().getClassName());

        // With an empty keyword list, even that host stays in the page.
        AppConfig.inAppUrlKeywords = "";
        assertFalse(overrides.test(other));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void systemClientKeepsKeywordLinksAndSendsOthersToTheBrowser() {
        assertRoutes(url -> new WebClientAdapter(0, activity).shouldOverrideUrlLoading(null, url));
    }

    @Test
    public void x5ClientKeepsKeywordLinksAndSendsOthersToTheBrowser() {
        assertRoutes(url -> new ModeWebViewClient(0, activity).shouldOverrideUrlLoading(null, url));
    }

    @Test
    public void pageHolderLoadsInThePageWithTheProgressAnimation() {
        // The bar starts hidden so that showing it can be seen.
        BrowserState state = new BrowserState(activity, new GestureWebView(activity, null), new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal));
        state.progressBar.setVisibility(View.GONE);
        assertFalse(new WebClientAdapter(1, state).shouldOverrideUrlLoading(state.webView, "http://127.0.0.1/a"));
        assertEquals(View.VISIBLE, state.progressBar.getVisibility());
        // Runs the queued animation frames, after which the animation stops at 95.
        app.browser2.WebChromeHandlerTest.runFrames();
        assertEquals(95, state.progress);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void controllerLoadsFtpInThePageAndHandsOtherSchemesToAnIntent() {
        WebViewController controller = new WebViewController(activity, new SwipeBackWebView(activity, null), new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal), activity);
        ModeWebViewClient client = new ModeWebViewClient(1, controller);
        // An ftp link also loads in the page and animates the controller's progress and bar to 95.
        assertFalse(client.shouldOverrideUrlLoading(controller.webView, "ftp://127.0.0.1/file"));
        app.browser2.WebChromeHandlerTest.runFrames();
        assertEquals(95, controller.lastProgress);
        assertEquals(95, controller.progressBar.getProgress());

        // A scheme that is not a web scheme is overridden and sent out as an intent with the link
        // as data.
        assertTrue(client.shouldOverrideUrlLoading(controller.webView, "dc:call"));
        assertEquals("dc:call", shadow.getNextStartedActivity().getDataString());
    }
}
