/*
 * Tests WebChromeHandler, the system WebView chrome client, over a BrowserState that holds the
 * activity, a GestureWebView and a horizontal ProgressBar. JavaScript alerts and confirms are
 * answered by pressing the shown dialog's buttons or its back key, and the JsResult is then read.
 * Progress runs through a timed animation that the static runFrames pump drives, and custom views
 * are attached over the window and removed again. LegacyPermissionHandlerTest reuses runFrames, so
 * its timing serves both test classes.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.widget.ProgressBar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.bootstrap.AppBootstrap;
import app.bootstrap.WebBrowserActivity;
import app.bootstrap.widget.GestureWebView;
import app.config.AppConfig;

/* The system web view's chrome client on its page holder */
@RunWith(RobolectricTestRunner.class)
public class WebChromeHandlerTest {
    private WebBrowserActivity activity;
    private BrowserState state;
    private WebChromeHandler handler;
    /**
     * Counts calls to the result's receiver. In these tests only confirm raises the count, while a
     * cancel shows up through the shadow's wasCancelled instead.
     */
    private final int[] completed = {0};
    private final JsResult jsResult = new JsResult(result -> completed[0]++);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        state = new BrowserState(activity, new GestureWebView(activity, null), new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal));
        handler = new WebChromeHandler(state);
    }

    /**
     * Clicks a button on the most recent dialog, then runs the looper so that the click's handler
     * has answered the result before the caller asserts.
     */
    private AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    // animations advance one frame per looper step
    public static void runFrames() {
        // Thirty steps of 50 ms give 1.5 s of simulated time, which is long enough for every
        // animation these tests start to reach its end.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void alertOkConfirmsTheResult() {
        assertTrue(handler.onJsAlert(state.webView, "http://127.0.0.1/", "<b>Saved</b>", jsResult));
        AlertDialog dialog = click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Alert", shadowOf(dialog).getTitle().toString());
        // The message is passed as "<b>Saved</b>" but shown as "Saved", so the tags do not appear
        // in the dialog text.
        assertEquals("Saved", shadowOf(dialog).getMessage().toString());
        assertEquals(1, completed[0]);
        assertTrue(jsResult.getResult());
        assertFalse(shadowOf(jsResult).wasCancelled());
    }

    @Test
    public void confirmCancelCancelsTheResult() {
        assertTrue(handler.onJsConfirm(state.webView, "http://127.0.0.1/", "Leave?", jsResult));
        assertEquals("Confirm", shadowOf(click(DialogInterface.BUTTON_NEGATIVE)).getTitle().toString());
        assertTrue(shadowOf(jsResult).wasCancelled());
        // The count is still 0, because cancelling does not call the receiver.
        assertEquals(0, completed[0]);

        // the back key answers an alert as its left button does
        JsResult backed = new JsResult(result -> completed[0]++);
        handler.onJsAlert(state.webView, "http://127.0.0.1/", "Saved", backed);
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(backed).wasCancelled());
    }

    @Test
    public void progressAnimationEndsAtFullAndHidesTheBar() {
        // The bar starts visible and the content hidden, so the assertions below prove that the
        // end of the animation swapped them.
        state.progressBar.setVisibility(View.VISIBLE);
        state.contentView.setVisibility(View.GONE);
        state.updateProgress(0, 100, 100);
        runFrames();
        assertEquals(100, state.progress);
        assertEquals(100, state.progressBar.getProgress());
        assertEquals(View.GONE, state.progressBar.getVisibility());
        assertEquals(View.VISIBLE, state.contentView.getVisibility());
    }

    @Test
    public void engineProgressNearTheEndFinishesTheAnimation() {
        // At 95 the stored progress is near the end, so an engine report of 100 runs the animation
        // to full and hides the bar.
        state.progress = 95;
        handler.onProgressChanged(state.webView, 100);
        runFrames();
        assertEquals(100, state.progressBar.getProgress());
        assertEquals(View.GONE, state.progressBar.getVisibility());
    }

    @Test
    public void customViewCoversTheWindowUntilHidden() {
        View video = new View(activity);
        boolean[] hidden = {false};
        handler.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(activity.getWindow().getDecorView(), video.getParent());
        assertEquals(View.GONE, state.contentView.getVisibility());
        assertTrue(AppBootstrap.initialized);

        handler.onHideCustomView();
        assertNull(video.getParent());
        // onHideCustomView calls the callback that was given at show time.
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, state.contentView.getVisibility());
        assertNull(state.customView);
    }

    @Test
    public void suppressedCustomViewIsHiddenAtOnce() {
        // suppressCustomView is static, so the finally block resets it to keep it from reaching
        // later tests.
        AppConfig.suppressCustomView = true;
        try {
            View video = new View(activity);
            boolean[] hidden = {false};
            handler.onShowCustomView(video, () -> hidden[0] = true);
            // With suppression on, the callback has already run before any looper step, and the
            // view was never attached.
            assertTrue(hidden[0]);
            assertNull(video.getParent());
        } finally {
            AppConfig.suppressCustomView = false;
        }
    }
}
