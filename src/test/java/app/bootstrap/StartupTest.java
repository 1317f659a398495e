/*
 * Checks startup behaviour of the browser activity under different AppConfig settings: a notice
 * that cannot be cancelled, start-time permissions with analytics and window flags, a reminder
 * shown once, the expiry check driven by a date in shared preferences, and page permission
 * requests. AppConfig values are set before BrowsingTest.start() or buildActivity, because the
 * activity reads them during setup. Dialogs are then inspected through ShadowDialog.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.webkit.PermissionRequest;

import com.umeng.commonsdk.UMConfigure;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import client.res.R;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void noticeThatIsNotCancelableStaysOpen() {
        AppConfig.noticeEnabled = true;
        AppConfig.noticeCancelable = false;
        AppConfig.noticeMessage = "Read me";
        BrowsingTest.start();
        // the shipped expiry check's refusal shows over the notice
        AlertDialog notice = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Read me", shadowOf(notice).getMessage().toString());
        // With noticeCancelable false, the negative button leaves the notice showing.
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(notice.isShowing());
    }

    @Test
    public void startPermissionsAnalyticsAndScreenSettings() {
        AppConfig.startPermissionsEnabled = true;
        // The setting has four comma-separated flags, and the request made at start lists four
        // permissions.
        AppConfig.startPermissions = "true,false,false,true";
        AppConfig.analyticsKey = "key";
        AppConfig.fullscreen = true;
        AppConfig.screenshotsAllowed = false;
        AppConfig.headerVisible = false;
        AppConfig.launchPageEnabled = false;
        WebBrowserActivity activity = BrowsingTest.start();
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // A non-null context on the analytics configuration class shows that analytics was
        // initialised with the key.
        assertNotNull(UMConfigure.context);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // screenshotsAllowed false sets FLAG_SECURE on the window. Fullscreen lets the layout
        // reach into the display cutout on the short edges.
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, params.layoutInDisplayCutoutMode);
        // The hidden header leaves zbck gone. With the launch page off, the toolbar stays hidden
        // and currentUrl loads at once.
        assertEquals(View.GONE, activity.findViewById(R.id.zbck).getVisibility());
        assertEquals(View.GONE, activity.toolbarContainer.getVisibility());
        assertEquals(activity.currentUrl, shadowOf(activity.systemWebView).getLastLoadedUrl());
    }

    @Test
    public void reminderShowsOnceWithTheOnceFlag() throws Exception {
        AppConfig.remindEnabled = true;
        // With the once flag set, a reminder that has already shown does not show again.
        AppConfig.remindFlag = true;
        AppConfig.remindText = "Remember";
        ActivityController<WebBrowserActivity> first = Robolectric.buildActivity(WebBrowserActivity.class).setup();
        // Waits up to 50 × 20 ms for the reminder dialog, idling the looper each round.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Remember", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Clears the recorded dialogs, so a null latest dialog below means no new one appeared.
        ShadowDialog.reset();
        new util.RemindTask(first.get(), "Remember", true).run();
        ShadowLooper.idleMainLooper();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void expiryCheckStaysInForce() {
        WebBrowserActivity activity = BrowsingTest.start();
        // With no stored date, startup shows a refusal that cannot be cancelled, and its negative
        // button finishes the activity.
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(refused).getMessage().toString().startsWith("Activation refused"));
        assertFalse(shadowOf(refused).isCancelable());
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        // The activity's preferences file is named after its class and holds the date the check
        // compares.
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(WebBrowserActivity.class.getName(), 0);
        // A far-future date still gives the refusal, plus exactly one toast.
        prefs.edit().putString("", "Jan 1, 2999").commit();
        BrowsingTest.start();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().startsWith("Activation refused"));

        // A past date gives a different non-cancelable dialog with an empty message, whose
        // negative button also finishes the activity.
        prefs.edit().putString("", "Jan 1, 2000").commit();
        WebBrowserActivity expiredStart = BrowsingTest.start();
        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("", shadowOf(expired).getMessage().toString());
        assertFalse(shadowOf(expired).isCancelable());
        expired.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(expiredStart.isFinishing());
    }

    @Test
    public void pagePermissionIsGrantedWhenNoRuntimePermissionIsNeeded() {
        WebBrowserActivity activity = BrowsingTest.start();
        // A one-element array lets the anonymous request record the grant from inside.
        boolean[] granted = new boolean[1];
        PermissionRequest request = new PermissionRequest() {
            public android.net.Uri getOrigin() { return null; }
            // The request asks only for video capture, and the test expects it granted once the
            // looper runs.
            public String[] getResources() { return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { granted[0] = true; }
            public void deny() { }
        };
        shadowOf(activity.systemWebView).getWebChromeClient().onPermissionRequest(request);
        ShadowLooper.idleMainLooper();
        assertTrue(granted[0]);
    }
}
