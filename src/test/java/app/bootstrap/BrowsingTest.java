/*
 * Drives the browser activity under Robolectric through its URL bar, navigation buttons, back-key
 * handling, exit dialog, fullscreen exit, page-finished hook, intent and event-bus loading,
 * overflow menu and launch page. Each test builds a fresh activity with start(), which the other
 * test classes in this package also use. It then reads what the page was asked to load, or whether
 * it went back, through the WebView shadow that page() returns. Static AppConfig and AppBootstrap
 * values set before start() are in place while the activity sets itself up, so the order relative
 * to start() matters.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.config.AppConfig;
import app.web.util.ViewEvent;
import client.res.R;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    /**
     * setup() takes the activity through create, start and resume and makes it visible. Idling the
     * main looper for 20 ms then runs any short-delay work the activity posted, so tests see the
     * settled screen.
     */
    static WebBrowserActivity start() {
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return activity;
    }

    /**
     * The cast picks the WebView overload of shadowOf, whose shadow records loaded URLs, goBack
     * calls and the clients set on the view.
     */
    static ShadowWebView page(WebBrowserActivity activity) {
        return shadowOf((WebView) activity.systemWebView);
    }

    @Test
    public void urlBarLoadsTypedTextAndShowsClearButtonWhileFocusedWithText() {
        WebBrowserActivity activity = start();
        // Before any text is typed, the clear button is hidden.
        assertEquals(View.GONE, activity.clearUrlButton.getVisibility());
        activity.urlEditText.requestFocus();
        // Focus comes first, so the clear button appears once text is set in the focused field.
        activity.urlEditText.setText("example.test/page");
        assertEquals(View.VISIBLE, activity.clearUrlButton.getVisibility());
        activity.urlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://example.test/page", page(activity).getLastLoadedUrl());

        // With the field emptied, the clear button hides again.
        activity.clearUrlButton.performClick();
        assertEquals("", activity.urlEditText.getText().toString());
        assertEquals(View.GONE, activity.clearUrlButton.getVisibility());
        // Tapping the site icon opens the overflow popup that overflowItemsCopyAndOpenThePage also
        // uses.
        activity.siteIcon.performClick();
        assertTrue(activity.overflowMenu.isShowing());
    }

    @Test
    public void navButtonsFollowTheHistory() {
        WebBrowserActivity activity = start();
        activity.loadUrl("http://127.0.0.1/a");
        activity.loadUrl("http://127.0.0.1/b");
        // updateNavButtons reads this flag and draws back at full alpha 255. Forward was never
        // enabled, so it is dimmed to 120.
        page(activity).setCanGoBack(true);
        activity.updateNavButtons();
        assertEquals(255, activity.backNavButton.getImageAlpha());
        assertEquals(120, activity.forwardNavButton.getImageAlpha());

        // The back button reaches the view's goBack exactly once.
        activity.backNavButton.performClick();
        assertEquals(1, page(activity).getGoBackInvocations());
        activity.refreshNavButton.performClick();
        // After refresh and then home, the last load is currentUrl, so home loads that address.
        activity.homeNavButton.performClick();
        assertEquals(activity.currentUrl, page(activity).getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesBackThenAsksTwiceBeforeLeaving() {
        WebBrowserActivity activity = start();
        page(activity).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, page(activity).getGoBackInvocations());

        page(activity).setCanGoBack(false);
        // Resetting the static time makes this press count as a first press. It only shows the
        // dzan toast, and the activity stays.
        WebBrowserActivity.startTime = 0;
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.dzan), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // a second press within 2 s leaves: the exit is stopped here so that the test's JVM goes on
        System.setSecurityManager(new SecurityManager() {
            // Turns System.exit into an exception that carries the status, so the exit call can be
            // seen without ending the JVM.
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Every other permission check passes, which also lets the finally block remove this
            // manager.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            // If this press does not exit, nothing is thrown and only the finishing check below
            // decides the test.
            activity.onBackPressed();
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removing the manager in finally keeps it from reaching later tests even when an
            // assertion fails.
            System.setSecurityManager(null);
        }
        // When the exception was thrown, finish must have run before System.exit, because the
        // exception stops the method at the exit call.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmExitDialogStaysOrLeaves() {
        // Set before start() so the activity is built with the confirm-exit setting, and the back
        // key shows a dialog instead of leaving.
        AppConfig.confirmExit = true;
        WebBrowserActivity activity = start();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button closes the dialog and the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work queued by the positive button run before the finishing check.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyAfterFullscreenVideoRestoresTheScreen() {
        AppConfig.orientation = "portrait";
        WebBrowserActivity activity = start();
        // Set after start(), so the value the back key must clear is the test's own.
        AppBootstrap.initialized = true;
        // 1 is SCREEN_ORIENTATION_PORTRAIT. The back key is expected to leave the requested
        // orientation at 0.
        activity.setRequestedOrientation(1);
        activity.applyFullscreen(true);
        page(activity).setCanGoBack(true);
        // onKeyDown reports the back key as handled. In the same call it leaves fullscreen, shows
        // hol1 again and steps back in history once.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(AppBootstrap.initialized);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hol1).getVisibility());
        assertEquals(0, activity.getRequestedOrientation());
        assertEquals(1, page(activity).getGoBackInvocations());
    }

    @Test
    public void pageFinishedUpdatesButtonsRunsScriptsAndTheTimer() {
        // With a custom script set, a finished page evaluates JavaScript in the view.
        AppConfig.customScript = "document.title='x'";
        WebBrowserActivity activity = start();
        WebView view = activity.systemWebView;
        page(activity).setCanGoBack(true);
        // Calls the client the activity installed on the view, as a completed load would.
        page(activity).getWebViewClient().onPageFinished(view, "http://127.0.0.1/");
        assertEquals(255, activity.backNavButton.getImageAlpha());
        assertNotNull(page(activity).getLastEvaluatedJavascript());
        // The finished page leaves a message with what 0 queued on timerHandler. After five
        // seconds of looper time it is no longer pending.
        assertTrue(activity.timerHandler.hasMessages(0));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(activity.timerHandler.hasMessages(0));
    }

    @Test
    public void newIntentsAndBusEventsLoadTheirUrl() {
        WebBrowserActivity activity = start();
        // The data URL of a VIEW intent is loaded unchanged.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/intent")));
        assertEquals("http://127.0.0.1/intent", page(activity).getLastLoadedUrl());
        // The event carries its constructor code and a URL in data. The assertion right after post
        // shows the load happens during the post call.
        ViewEvent event = new ViewEvent(33221);
        event.data = "http://127.0.0.1/event";
        EventBus.getDefault().post(event);
        assertEquals("http://127.0.0.1/event", page(activity).getLastLoadedUrl());

        // With initialized set, this second event hides hol1 within 1.5 s of looper time.
        AppBootstrap.initialized = true;
        EventBus.getDefault().post(new ViewEvent(332341));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.hol1).getVisibility());

        // Destroying the activity unregisters it from the default bus, so posts from later tests
        // do not reach it.
        activity.onDestroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void overflowItemsCopyAndOpenThePage() {
        WebBrowserActivity activity = start();
        // Loads the URL that the copy item is expected to put on the clipboard.
        activity.loadUrl("http://127.0.0.1/page");
        activity.siteIcon.performClick();
        // yx8y is looked up in the popup's content view, not in the activity layout.
        activity.overflowMenu.getContentView().findViewById(R.id.yx8y).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(activity.overflowMenu.isShowing());
    }

    @Test
    public void launchPageSkipAgreeAndLeave() {
        WebBrowserActivity activity = start();
        // iz04 skips the launch page: the toolbar stays hidden and currentUrl loads.
        activity.findViewById(R.id.iz04).performClick();
        assertEquals(View.GONE, activity.toolbarContainer.getVisibility());
        assertEquals(activity.currentUrl, page(activity).getLastLoadedUrl());

        // Set before the second start(), so only the second activity shows the launch check and
        // its terms page.
        AppConfig.launchCheckEnabled = true;
        AppConfig.termsUrl = "http://127.0.0.1/terms";
        WebBrowserActivity second = start();
        // gnwv shows errorContainer with the terms loaded in embeddedWebView. o8uu hides it again,
        // and hnhu finishes the activity.
        second.findViewById(R.id.gnwv).performClick();
        assertEquals(View.VISIBLE, second.errorContainer.getVisibility());
        assertEquals("http://127.0.0.1/terms", shadowOf(second.embeddedWebView).getLastLoadedUrl());
        second.findViewById(R.id.o8uu).performClick();
        assertEquals(View.GONE, second.errorContainer.getVisibility());
        second.findViewById(R.id.hnhu).performClick();
        assertTrue(second.isFinishing());
    }
}
