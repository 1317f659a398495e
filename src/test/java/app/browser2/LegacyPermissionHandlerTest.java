/*
 * Tests LegacyPermissionHandler against a WebViewController built on a Robolectric
 * WebBrowserActivity. It covers a JavaScript confirm answered through its dialog, progress that
 * finishes an animation, a custom view shown and hidden, and a camera permission request. Each
 * test acts on the handler, then runs the main looper so that posted work and dialog clicks take
 * effect before the assertions read state.
 */
package app.browser2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.bootstrap.WebBrowserActivity;
import app.bootstrap.widget.SwipeBackWebView;
import app.config.AppConfig;

/* The X5 view's chrome client on WebViewController */
@RunWith(RobolectricTestRunner.class)
public class LegacyPermissionHandlerTest {
    private WebBrowserActivity activity;
    private WebViewController controller;
    private LegacyPermissionHandler client;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        controller = new WebViewController(activity, new SwipeBackWebView(activity, null), new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal), activity);
        // setUp runs before every test, so each test gets a fresh activity, controller and
        // handler, and no state carries over between tests.
        client = new LegacyPermissionHandler(controller);
    }

    @Test
    public void confirmOkConfirmsTheX5Result() {
        StringBuilder calls = new StringBuilder();
        // The result records which of its two methods the dialog calls; pressing the wrong button
        // would leave "cancel" in the buffer and fail the equality.
        JsResult result = new JsResult() {
            public void cancel() { calls.append("cancel"); }
            public void confirm() { calls.append("confirm"); }
        };
        // True means the handler has taken over the dialog and will answer the result itself.
        assertTrue(client.onJsConfirm(controller.webView, "http://127.0.0.1/", "Go on?", result));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("confirm", calls.toString());
    }

    @Test
    public void progressNearTheEndAnimatesToFull() {
        // Starting from 95, an engine report of 80 still ends at 100 with the bar hidden, so a
        // report below the stored value does not pull the animation back.
        controller.lastProgress = 95;
        client.onProgressChanged(controller.webView, 80);
        // Uses the frame pump that the system web view tests also use.
        WebChromeHandlerTest.runFrames();
        assertEquals(100, controller.lastProgress);
        assertEquals(View.GONE, controller.progressBar.getVisibility());
    }

    @Test
    public void customViewShowsTheHintUntilTheTimerEnds() {
        // showPopupHint is a static flag, so the finally block resets it to keep it from reaching
        // later tests.
        AppConfig.showPopupHint = true;
        try {
            View video = new View(activity);
            boolean[] hidden = {false};
            client.onShowCustomView(video, () -> hidden[0] = true);
            assertSame(activity.getWindow().getDecorView(), video.getParent());
            assertEquals(View.GONE, controller.webView.getVisibility());
            assertTrue(activity.overflowMenu.isShowing());
            // Four simulated seconds run the hint timer out, and by then the overflow menu is
            // closed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertFalse(activity.overflowMenu.isShowing());

            client.onHideCustomView();
            assertNull(video.getParent());
            assertTrue(hidden[0]);
            assertEquals(View.VISIBLE, controller.webView.getVisibility());
        } finally {
            AppConfig.showPopupHint = false;
        }
    }

    @Test
    public void permissionRequestRunsOnTheUiThreadAndIsGranted() {
        // A one-cell array lets the anonymous request store what it receives. Null means that
        // neither grant nor deny ran, and deny leaves an empty array, so the two outcomes can be
        // told apart.
        String[][] granted = {null};
        PermissionRequest request = new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("http://127.0.0.1/"); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { granted[0] = resources; }
            public void deny() { granted[0] = new String[0]; }
        };
        client.onPermissionRequest(request);
        // The handler posts its decision to the main thread, so nothing is granted until the
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}, granted[0]);
    }
}
