/*
 * Robolectric tests for the image long-press menus of two web view types: GestureWebView through
 * ImageLongPressHandler, and SwipeBackWebView through ImageLongPressListener. Each test fakes a
 * hit-test result, triggers the long press and picks an item from the latest alert dialog. It then
 * checks the effect: a queued download, the clipboard text, a chooser intent or an intent for a
 * browser. Items 0, 1 and 3 are tested on the first menu and item 2 on the second.
 */
package app.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.bootstrap.WebBrowserActivity;
import app.bootstrap.widget.GestureWebView;
import app.bootstrap.widget.SwipeBackWebView;
import app.browser.LinkRoutingTest;

/* The image long-press menus (system and X5 views) and what each item does */
@RunWith(RobolectricTestRunner.class)
public class ImageMenuTest {
    private static final String IMAGE = "http://127.0.0.1/img/cat.png";
    private WebBrowserActivity activity;

    @Before
    public void setUp() {
        // setup() drives the activity to the resumed state; the external dir gives the download
        // destination a place to resolve under.
        activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        ShadowEnvironment.addExternalDir("sdcard");
        // Drains any activity starts fired during setup, so later getNextStartedActivity calls
        // return only what the menu started.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
    }

    /**
     * A fresh view is used for every choice; onLongClick must return true, meaning the press was
     * consumed and the menu shown.
     */
    private void choose(int item) {
        GestureWebView webView = new GestureWebView(activity, null);
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, IMAGE));
        assertTrue(new ImageLongPressHandler(activity, webView).onLongClick(webView));
        clickItem(item);
    }

    /**
     * The first item's label proves this is the image menu. Idling the main looper runs any work
     * the click posted, after which the dialog must be dismissed.
     */
    private void clickItem(int item) {
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save image", shadowOf(menu).getItems()[0].toString());
        shadowOf(menu).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());
    }

    @Test
    public void aLinkThatIsNoImageGetsNoMenu() {
        GestureWebView webView = new GestureWebView(activity, null);
        // The same URL as an anchor hit rather than an image hit must not be consumed, so no menu
        // appears.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, IMAGE));
        assertFalse(new ImageLongPressHandler(activity, webView).onLongClick(webView));
    }

    @Test
    public void saveQueuesADownloadIntoPictures() {
        choose(0);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(IMAGE, shadowOf(request).getUri().toString());
        // The destination is the last path segment of the URL placed under Pictures.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("Pictures/cat.png"));
    }

    @Test
    public void copyPutsTheLinkOnTheClipboard() {
        choose(1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(IMAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareSendsTheLinkThroughAChooser() {
        choose(3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(IMAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void x5MenuOpensTheImageInTheBrowserApp() {
        // Sets up a browser app through LinkRoutingTest before the press; the open intent is
        // expected to name that browser's component class.
        LinkRoutingTest.installBrowser(activity);
        SwipeBackWebView x5View = new SwipeBackWebView(activity, null);
        // The hit result is set on the WebView returned by getView, because the listener is given
        // the wrapper view.
        shadowOf((WebView) x5View.getView()).setHitTestResult(
                ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, IMAGE));
        assertTrue(new ImageLongPressListener(activity, x5View).onLongClick(x5View));
        clickItem(2);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(IMAGE, open.getDataString());
        assertEquals("org.example.browser.Main", open.getComponent().getClassName());
    }
}
