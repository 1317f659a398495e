/*
 * Exercises file handling in the browser activity: the page's file chooser, saving a data URL
 * through the JavaScript bridge, downloading from a local HTTP server, opening a checked download
 * link, the image long-press menu and the storage permission flow. Activities come from
 * BrowsingTest.start(). allFilesAccess sets the all-files app op that checkStoragePermission
 * reads, and choose clicks a row in the latest dialog's list. Work running on other threads is
 * awaited by polling with short sleeps while idling the main looper, so the UI updates it posts
 * get to run.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.browser.DownloadStartListener;
import app.browser2.BrowserState;
import app.browser2.JsBridge;
import app.config.AppConfig;
import client.res.R;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /**
     * Registers an external storage dir and sets the manage_external_storage app op for this app's
     * uid and package. MODE_ALLOWED or MODE_ERRORED then decides the storage check.
     */
    static void allFilesAccess(Activity activity, int mode) {
        ShadowEnvironment.addExternalDir("external");
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode("android:manage_external_storage", Process.myUid(), activity.getPackageName(), mode);
    }

    /**
     * Depth-first search of the view tree for the first ListView. A view that is not a group skips
     * the loop, and the method returns null when no list is found.
     */
    static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks the row at position in the most recent dialog, passing the position as the row id
     * too. A dialog without a list makes this throw a NullPointerException.
     */
    static void choose(int position) {
        ListView items = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        items.performItemClick(null, position, position);
    }

    @Test
    public void uploadHandsThePageTheChosenFilesOrNothing() {
        WebBrowserActivity activity = BrowsingTest.start();
        WebView view = activity.systemWebView;
        // All three choosers share one callback, so received holds their answers in order: the
        // picked file, cameraUri, then null for the cancel.
        List<Object> received = new ArrayList<>();
        ValueCallback<Uri[]> callback = value -> received.add(value);
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, null);
        // Row 1 starts an activity for result with request code 10000.
        choose(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10000, pick.requestCode);
        Uri file = Uri.parse("content://files/1");
        // Returning that code with the picked URI hands the page a one-element array holding it.
        activity.onActivityResult(10000, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, ((Uri[]) received.get(0))[0]);

        shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, null);
        // Row 0 starts an activity with request code 11. A RESULT_OK with a null intent then hands
        // the page the activity's cameraUri.
        choose(0);
        assertEquals(11, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(11, Activity.RESULT_OK, null);
        assertEquals(activity.cameraUri, ((Uri[]) received.get(1))[0]);

        shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, null);
        // Cancelling the chooser dialog without a choice answers the page with null once the
        // looper runs.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertNull(received.get(2));
    }

    @Test
    public void savingFromThePageWritesTheFileAndShowsTheSavedDialog() throws Exception {
        WebBrowserActivity activity = BrowsingTest.start();
        // All-files access is granted so the storage check passes without the permission dialog.
        allFilesAccess(activity, AppOpsManager.MODE_ALLOWED);
        File saved = new File("target/saved-from-page.txt");
        // Deleting first ensures the content read below comes from this run.
        saved.delete();
        // The bridge writes the decoded body of the data URL to the given path. Idling afterwards
        // lets the toast and dialog appear.
        new JsBridge(new BrowserState(activity, activity.systemWebView, activity.progressBar))
                .down("data:text/plain;base64,aGVsbG8=", saved.getPath());
        ShadowLooper.idleMainLooper();
        assertEquals("hello", new String(Files.readAllBytes(saved.toPath())));
        // the hidden placeholder suffix is empty, so every saved name takes the renaming branch
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.file_saved_format).replace("%s", "")));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the saved file's path fills the message's slot
        assertTrue(shadowOf(dialog).getMessage().toString().matches("now5 \\S+"));
        // media scanners are told of the saved file by its file: URI
        List<Intent> broadcasts = shadowOf(activity).getBroadcastIntents();
        // The last broadcast is the scan request. Its path equals the absolute form of the path in
        // the dialog message after the five-character prefix "now5 ".
        Uri scanned = broadcasts.get(broadcasts.size() - 1).getData();
        assertEquals("file", scanned.getScheme());
        assertEquals(new File(shadowOf(dialog).getMessage().toString().substring(5)).getAbsolutePath(), scanned.getPath());
        // Closes the saved dialog before the next case.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // A DownloadTask given a URL that is not a data URL ends with a toast, and the test
        // expects its text to be empty.
        new app.browser2.DownloadTask(activity, "", "no data url", 0).run();
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uncheckedDownloadLinkIsTransferredWithTheControls() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back from getAddress to build the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] body = new byte[4096];
        // Serves 4096 zero bytes with a matching length header.
        server.createContext("/file.bin", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // With the link check off, the download starts straight away instead of opening in the
            // page as in checkedDownloadLinkOpensInThePage.
            AppConfig.linkCheckEnabled = false;
            WebBrowserActivity activity = BrowsingTest.start();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
            new DownloadStartListener(activity).onDownloadStart(url, "", "", "", body.length);
            // Each wait loop allows up to 50 × 100 ms = 5 s and idles the main looper every round
            // so the transfer's UI updates are applied.
            for (int i = 0; i < 50 && activity.errorView.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            // The zah0 toast and a visible errorView show that the transfer controls are up.
            assertEquals(activity.getString(R.string.zah0), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, activity.errorView.getVisibility());
            // reloadButton is enabled once the transfer ends. The title text is passed as the
            // failure message to show where it stopped.
            for (int i = 0; i < 50 && !activity.reloadButton.isEnabled(); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(activity.titleView.getText().toString(), activity.reloadButton.isEnabled());
            assertTrue(activity.titleView.getText().toString().startsWith("File saved"));
            // Share starts a chooser intent.
            activity.shareButton.performClick();
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

            // a link that java.net.URL cannot read ends the transfer with its error
            new DownloadStartListener(activity).onDownloadStart("blob:http://127.0.0.1/1", "", "", "", 0);
            // Polls until the title starts with the exception class name that the failed transfer
            // writes there.
            for (int i = 0; i < 50 && !activity.titleView.getText().toString().startsWith("java.net.MalformedURLException"); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(activity.titleView.getText().toString(), activity.titleView.getText().toString().startsWith("java.net.MalformedURLException"));
            // A failed transfer re-enables reload, as a finished one does.
            assertTrue(activity.reloadButton.isEnabled());
        } finally {
            // Stopping with no delay frees the port even when an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void checkedDownloadLinkOpensInThePage() throws Exception {
        // With the link check on, checkAndOpenUrl takes the link itself, returns true and shows
        // fu4y. The page load only happens after the looper runs.
        AppConfig.linkCheckEnabled = true;
        WebBrowserActivity activity = BrowsingTest.start();
        assertTrue(activity.checkAndOpenUrl(activity, "http://127.0.0.1/f"));
        assertEquals(activity.getString(R.string.fu4y), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1/fhttp://127.0.0.1/f", shadowOf(activity.systemWebView).getLastLoadedUrl());
    }

    @Test
    public void imageLongPressShowsTheImageMenu() {
        WebBrowserActivity activity = BrowsingTest.start();
        allFilesAccess(activity, AppOpsManager.MODE_ALLOWED);
        // The shadow returns this hit result, so the long-click listener sees an image at the
        // press.
        shadowOf(activity.systemWebView).setHitTestResult(
                org.robolectric.shadows.ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://127.0.0.1/i.png"));
        assertTrue(shadowOf(activity.systemWebView).getOnLongClickListener().onLongClick(activity.systemWebView));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The image menu lists four items.
        assertEquals(4, dialog.getListView().getCount());
    }

    @Test
    public void storagePermissionDialogLeadsToTheAllFilesSetting() {
        WebBrowserActivity activity = BrowsingTest.start();
        // An errored app op makes the check fail and show a dialog. Its positive button starts an
        // activity whose intent carries data.
        allFilesAccess(activity, AppOpsManager.MODE_ERRORED);
        assertTrue(!activity.checkStoragePermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(activity).getNextStartedActivity().getData());
        allFilesAccess(activity, AppOpsManager.MODE_ALLOWED);
        assertTrue(activity.checkStoragePermission());

        // Request code 1 with result 0, PackageManager.PERMISSION_GRANTED, sets permissionGranted.
        activity.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{0});
        assertTrue(activity.permissionGranted);
    }
}
