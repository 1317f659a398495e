/*
 * Starts a local server for the home page, then creates the activity and idles the main looper
 * past the launch screen. After that it stands in for the engine: it fetches the page from the URL
 * the web view was given and replays the page-start and page-finish callbacks in order. Only then
 * does it print the screen, the latest dialog and the latest toast.
 */
package app.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.bootstrap.WebBrowserActivity;
import app.config.AppConfig;

/**
 * The README's start command: the app under Robolectric, its home page served on this machine, the
 * engine's part played here (the page fetched, then the client told it started and finished), and what
 * the screen shows printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Only the first of the comma-separated home URLs is served. It must name its port,
        // because URL.getPort() gives -1 when no port is given and InetSocketAddress rejects that.
        URL home = new URL(AppConfig.homeUrl.split(",")[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", home.getPort()), 0);
        byte[] page = "<html><head><title>Home</title></head><body>Home page</body></html>".getBytes(StandardCharsets.UTF_8);
        // Every path gets the same 200 reply, with the page's byte length as its content length.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
            System.out.println("Launch page shown, countdown: " + activity.countdownText.getText());
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            WebView webView = activity.systemWebView;
            // With the system view, the shadow reports the last URL passed to it; otherwise the X5
            // view is asked for its own URL.
            String url = webView != null ? shadowOf(webView).getLastLoadedUrl() : activity.x5WebView.getUrl();
            System.out.println("URL loaded: " + url);
            try (InputStream in = new URL(url).openStream()) {
                System.out.println("Page served: " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // Robolectric's WebView loads nothing and calls no client callbacks. They are
            // therefore invoked here, started before finished, and the looper is then run so the
            // work they post is done.
            if (webView != null) {
                shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
                shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            System.out.println("Visible views:");
            print(activity.getWindow().getDecorView(), activity.getResources(), "  ");
            // Only an AlertDialog that is still showing is described, by its title, its message
            // and the text of its negative button.
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("Dialog: " + (dialog instanceof AlertDialog && dialog.isShowing()
                    ? shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage()
                    + " [" + ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]" : "none"));
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        } finally {
            // stop(0) frees the port at once, even if the run above throws.
            server.stop(0);
        }
    }

    /**
     * Prints a visible subtree depth first, indenting two more spaces per level. A view that is
     * not VISIBLE is skipped together with all its children.
     */
    private static void print(View view, Resources resources, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() > 0 ? resources.getResourceEntryName(view.getId()) : "";
        // Any TextView yields quotes even when its text is empty, so every visible TextView is
        // printed.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!name.isEmpty() || !text.isEmpty() || view instanceof WebView) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + name + text);
        }
        // A WebView is printed but not walked, so its internal children stay out of the listing.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), resources, indent + "  ");
            }
        }
    }
}
