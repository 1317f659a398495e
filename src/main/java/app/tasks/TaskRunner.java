/*
 * Packs many small UI, web and lifecycle actions into one Runnable, so that each can be posted to
 * a handler or executor and later dispatched by the integer kind chosen at construction. The
 * constructors only store the two operands and the kind. run() casts field1 and field2 to the
 * types that kind expects, so a mismatched pair fails with a ClassCastException only when the task
 * actually runs. Kinds 8, 9 and 12 hand this runner itself to follow-up objects, and many kinds
 * get their text from decodeString followed by StringDecoder.decode.
 */
package app.tasks;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import androidx.fragment.app.IntValue;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.R;
import app.bootstrap.StringDecoder;
import app.bootstrap.WebBrowserActivity;
import app.browser.DownloadStartListener;
import app.browser2.WebChromeHandler;
import app.browser2.LegacyPermissionHandler;
import app.browser3.ClickListener;
import app.store.TypedHolder;
import app.store.DialogBuilder;
import app.store.DialogParams;
import app.web.util.ClientFactory;
import app.net.Request;
import app.net.Session;
import app.net.SessionHolder;
import app.events.EventBus;
import app.events.Result;
import app.util.IntentHelper;
import app.util.LifecycleCallbacks;
import app.util.ReflectCache;
import app.ui.Listener;
import app.ui.Tracker;
import app.ui.Messenger;

/**
 * Runnable whose action in run() is chosen by {@code kind};
 * field1 and field2 hold the two objects it works on.
 */
public final class TaskRunner implements Runnable {
    /**
     * First operand, whose expected type depends on kind: for example a ChromeClientAdapter for
     * kind 0, an EventBus for kind 6 and the toast text for the default branch.
     */
    public final Object field1;
    /**
     * Second operand, whose type also depends on kind: for example the BrowserState for kind 0,
     * the URL string for kinds 7 to 9 and the Context for kinds 12 and default.
     */
    public final Object field2;
    /**
     * Selects the branch taken in run(). Values 0 to 12 have their own cases, and any other value
     * shows a toast.
     */
    public final int kind;

    /**
     * Stores the operands in declared order. Callers must pass the pair that run() casts to for
     * the given kind.
     */
    public TaskRunner(Object field1, int kind, Object field2) {
        this.kind = kind;
        this.field1 = field1;
        this.field2 = field2;

        emptyString();
    }

    // The first argument goes to field2 and the second to field1.
    public TaskRunner(Object field2, Object field1, int kind) {
        this.kind = kind;
        this.field2 = field2;
        this.field1 = field1;

        emptyString();
    }

    /**
     * Builds a kind 6 task that takes one result from a newly created ClientFactory and publishes
     * it on the given bus. The 10 is passed straight to the ClientFactory constructor.
     */
    public TaskRunner(EventBus eventBus) {
        this.kind = 6;
        this.field1 = eventBus;
        this.field2 = new ClientFactory(10);

        emptyString();
    }

    /**
     * Has an empty body, so every call to it is a no-op.
     */
    public static void trace(String category, String token) {
    }

    /**
     * Always returns the empty string. Every caller in this class discards the result, so these
     * calls do not change behaviour.
     */
    public static String emptyString() {
        return "";
    }

    /**
     * Decodes Base64 text, keeps one element of a split of it and applies a few replacements to
     * that element. The interleaved calls whose results are discarded do not affect the returned
     * value.
     */
    public static String decodeString(String encoded) {
        String decoded;
        try {
            Runtime.getRuntime();
            // Base64.decode throws IllegalArgumentException on malformed input, and the catch
            // below turns that into returning the input unchanged.
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            Looper.getMainLooper();
            // Converts the bytes with the platform default charset.
            String text = new String(bytes);
            emptyString();
            trace("", "");
            String[] parts = text.split("");
            Resources.getSystem();
            // If the split yields fewer than two elements, the resulting
            // ArrayIndexOutOfBoundsException is also caught, and the original input is returned.
            decoded = parts[1];
        } catch (Exception ignored) {
            // Input that does not decode is returned unchanged.
            emptyString();
            return encoded;
        }
        Executors.defaultThreadFactory();
        emptyString();
        Parcel.obtain();
        emptyString();
        // Turns escaped single quotes back into plain quotes before the remaining replacements
        // run.
        decoded = decoded.replace("\\'", "'");
        Looper.getMainLooper();
        emptyString();
        Calendar.getInstance();
        emptyString();
        Thread.yield();
        decoded = decoded.replace("", "\n");
        VelocityTracker.obtain();
        emptyString();
        trace("", "");
        emptyString();
        trace("", "");
        decoded = decoded.replace("", "");
        ViewConfiguration.getLongPressTimeout();
        emptyString();
        return decoded;
    }

    @Override
    public final void run() {
        // These locals are shared by kinds 10 and 11, which both collect manifest permissions from
        // a web permission request.
        LinkedList<String> selectedPermissions;
        String resource;
        String[] resources;
        int index;
        switch (this.kind) {
            case 0:
                // Kind 0 notifies the tracker's listener and then shows the browser state for the
                // adapter's target view, but only if that view is attached to a window.
                ChromeClientAdapter chromeClientAdapter = (ChromeClientAdapter) this.field1;
                Tracker tracker = chromeClientAdapter.tracker;
                if (tracker != null) {
                    Listener listener = tracker.listener;
                    if (listener != null) {
                        listener.onChanged(tracker);
                    }
                }
                View view = (View) chromeClientAdapter.targetView;
                // A null window token means the view is not attached to a window. In that case the
                // state is neither shown nor recorded as active.
                if (view != null && view.getWindowToken() != null) {
                    BrowserState browserState = (BrowserState) this.field2;
                    boolean shown = browserState.isShowing();
                    // The state is shown only when it is hidden and has an anchor. A state that is
                    // already showing is just recorded as active.
                    if (!shown && browserState.anchor != null) {
                        browserState.show(0, 0, false, false);
                        shown = true;
                    }

                    if (shown) {
                        chromeClientAdapter.activeState = browserState;
                    }
                }
                // The pending task is cleared on every path of this kind, whether or not anything
                // was shown.
                chromeClientAdapter.pendingTask = null;
                emptyString();
                return;
            // Kind 1 stores field1 as the target of the LifecycleCallbacks held in field2.
            case 1:
                ((LifecycleCallbacks) this.field2).target = this.field1;
                emptyString();
                return;
            // Kind 2 detaches the lifecycle callbacks in field1 from the Application in field2.
            case 2:
                Application application = (Application) this.field2;
                LifecycleCallbacks callbacks = (LifecycleCallbacks) this.field1;
                Resources.getSystem();
                application.unregisterActivityLifecycleCallbacks(callbacks);
                emptyString();
                return;
            case 3:
                // Kind 3 invokes a reflected method on field2 with field1 and false. It prefers
                // the three-argument form, which adds a decoded reason string, and falls back to
                // the two-argument form.
                try {
                    Method threeParam = ReflectCache.threeParamMethod;
                    if (threeParam != null) {
                        emptyString();
                        SystemClock.uptimeMillis();
                        String reason = StringDecoder.decode(decodeString(""));
                        Thread.currentThread();
                        threeParam.invoke(this.field2, this.field1, false, reason);
                    } else {
                        // If this method is also null, the NullPointerException is a
                        // RuntimeException subclass. It therefore fails the exact-class check
                        // below and is dropped without logging.
                        ReflectCache.twoParamMethod.invoke(this.field2, this.field1, false);
                    }
                } catch (RuntimeException err) {
                    // Only a plain RuntimeException with a matching message is passed on.
                    if (err.getClass() == RuntimeException.class && err.getMessage() != null) {
                        String msg = err.getMessage();
                        emptyString();
                        Collections.emptyList();
                        // The exception is rethrown only when its message starts with the decoded
                        // prefix. Any other plain RuntimeException is dropped silently.
                        if (msg.startsWith(StringDecoder.decode(decodeString("")))) {
                            throw err;
                        }
                    }
                } catch (Throwable err) {
                    emptyString();
                    trace("", "");
                    String tag = StringDecoder.decode(decodeString(""));
                    emptyString();
                    trace("", "");
                    // Checked failures from invoke, such as IllegalAccessException or
                    // InvocationTargetException, end up here and are logged with their stack trace
                    // instead of propagating.
                    Log.e(tag, StringDecoder.decode(decodeString("")), err);
                }
                emptyString();
                return;
            // Kind 4 delivers an IntValue to the list registered under a decoded key in the
            // ClientFactory.
            case 4:
                ClientFactory clientFactory = (ClientFactory) this.field1;
                IntValue value = (IntValue) this.field2;
                // A null value is rejected before any lookup takes place.
                if (value == null) {
                    emptyString();
                    throw new IllegalArgumentException(StringDecoder.decode(decodeString("")));
                }

                emptyString();
                trace("", "");
                String sessionId = StringDecoder.decode(decodeString(""));
                // The first lookup takes no lock. On a miss, the lookup is repeated while
                // synchronized on the interned key, which is the same monitor object for every
                // equal key in the process.
                LinkedList result = clientFactory.listsByKey.get(sessionId);
                if (result == null) {
                    synchronized (sessionId.intern()) {
                        result = clientFactory.listsByKey.get(sessionId);
                    }
                }
                // If no list exists even after the second lookup, the value is dropped.
                if (result != null) {
                    ClientFactory.dispatch(result, value);
                }
                emptyString();
                return;
            // Kind 5 finishes the request on the holder's session and then removes the request's
            // id from the pending collection.
            case 5:
                SessionHolder sessionHolder = (SessionHolder) this.field1;
                Session session = sessionHolder.source.session;
                Request request = (Request) this.field2;
                session.finish(request);
                // Boxing the id selects remove(Object), so the id is matched as a value. If
                // pending is a list, it is not treated as a position.
                sessionHolder.pending.remove(Integer.valueOf(request.id));
                emptyString();
                return;
            // Kind 6 takes the next Result from the ClientFactory and publishes it on the bus. A
            // null result raises IllegalStateException before anything is published.
            case 6:
                final Result event = ((ClientFactory) this.field2).next();
                if (event == null) {
                    emptyString();
                    Collections.emptyList();
                    throw new IllegalStateException(StringDecoder.decode(decodeString("")));
                }
                ((EventBus) this.field1).publish(event);
                emptyString();
                return;
            // Kind 7 loads the string in field2 as a URL in the browser activity.
            case 7:
                ((WebBrowserActivity) this.field1).loadUrl((String) this.field2);
                emptyString();
                return;
            // Kind 8 tries to open the URL through the holder's activity. When checkAndOpenUrl
            // returns false, it posts a BindControlsTask built with 10 and this runner to the main
            // handler.
            case 8:
                TypedHolder typedHolder = (TypedHolder) this.field1;
                WebBrowserActivity holderTarget = (WebBrowserActivity) typedHolder.target;
                if (!holderTarget.checkAndOpenUrl(holderTarget.activity, (String) this.field2)) {
                    holderTarget.mainHandler.post(new androidx.activity.BindControlsTask(10, this));
                }
                emptyString();
                return;
            // Kind 9 follows the same steps as kind 8, but uses the download listener's host and
            // builds the posted BindControlsTask with 11.
            case 9:
                DownloadStartListener downloadStartListener = (DownloadStartListener) this.field1;
                WebBrowserActivity host = downloadStartListener.host;
                if (!host.checkAndOpenUrl(host.activity, (String) this.field2)) {
                    host.mainHandler.post(new androidx.activity.BindControlsTask(11, this));
                }
                emptyString();
                return;
            // Kind 10 maps each requested web resource to manifest permissions and requests any
            // that are not yet held. It then either grants the whole web request or denies it.
            case 10:
                WebChromeHandler webChromeHandler = (WebChromeHandler) this.field1;
                PermissionRequest permissionRequest = (PermissionRequest) this.field2;
                resources = permissionRequest.getResources();
                emptyString();
                trace("", "");
                selectedPermissions = new LinkedList<>();
                // Per resource, the first check adds at most one of two permissions, and the
                // second check independently adds another when either of two substrings matches.
                // One resource can therefore contribute up to two entries.
                for (index = 0; index < resources.length; index++) {
                    resource = resources[index];
                    emptyString();
                    trace("", "");
                    if (resource.contains(StringDecoder.decode(decodeString("")))) {
                        emptyString();
                        trace("", "");
                        selectedPermissions.add(StringDecoder.decode(decodeString("")));
                    } else {
                        emptyString();
                        System.currentTimeMillis();
                        if (resource.contains(StringDecoder.decode(decodeString("")))) {
                            emptyString();
                            trace("", "");
                            selectedPermissions.add(StringDecoder.decode(decodeString("")));
                        }
                    }

                    emptyString();
                    Resources.getSystem();
                    if (!resource.contains(StringDecoder.decode(decodeString("")))) {
                        emptyString();
                        trace("", "");
                        if (!resource.contains(StringDecoder.decode(decodeString("")))) {
                            continue;
                        }
                    }
                    emptyString();
                    trace("", "");
                    selectedPermissions.add(StringDecoder.decode(decodeString("")));
                }

                boolean mediaAllowed = true;
                // Empty names are removed so they are never checked or requested. If nothing
                // remains, the request is granted without any permission check.
                selectedPermissions.removeAll(Collections.singleton(""));
                if (!selectedPermissions.isEmpty()) {
                    Context context = webChromeHandler.host.context;
                    boolean granted;
                    String[] permissions = selectedPermissions.toArray(new String[0]);
                    // With no context, or below Android 6.0 where permissions are granted at
                    // install time, the request counts as granted.
                    if (context != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean missing = false;
                            for (String manifestPermission : permissions) {
                                if (IntentHelper.checkPermission(context, manifestPermission) != PackageManager.PERMISSION_GRANTED) {
                                    missing = true;
                                    break;
                                }
                            }
                            // A runtime permission request is started here, but its outcome is not
                            // awaited, so this web request is denied right away and a message is
                            // shown.
                            if (missing) {
                                // The cast throws ClassCastException if the host context is not an
                                // Activity.
                                IntentHelper.requestPermissions((Activity) context, permissions);
                                granted = false;
                            } else {
                                granted = true;
                            }
                        } else {
                            granted = true;
                        }
                    } else {
                        granted = true;
                    }
                    if (!granted) {
                        mediaAllowed = false;
                        emptyString();
                        Executors.defaultThreadFactory();
                        Messenger.show(webChromeHandler.host.context, StringDecoder.decode(decodeString("")));
                    }
                }
                if (mediaAllowed) {
                    // Grants every originally requested resource, not only the resources that were
                    // mapped to permissions.
                    permissionRequest.grant(permissionRequest.getResources());
                } else {
                    permissionRequest.deny();
                }
                emptyString();
                return;
            // Kind 11 repeats the steps of kind 10 for the PermissionRequest type used by
            // LegacyPermissionHandler, with its own host context.
            case 11:
                LegacyPermissionHandler legacyPermissionHandler = (LegacyPermissionHandler) this.field1;
                com.tencent.smtt.export.external.interfaces.PermissionRequest legacyRequest = (com.tencent.smtt.export.external.interfaces.PermissionRequest) this.field2;
                resources = legacyRequest.getResources();
                emptyString();
                trace("", "");
                selectedPermissions = new LinkedList<>();
                for (index = 0; index < resources.length; index++) {
                    resource = resources[index];
                    emptyString();
                    trace("", "");
                    if (resource.contains(StringDecoder.decode(decodeString("")))) {
                        emptyString();
                        SystemClock.uptimeMillis();
                        selectedPermissions.add(StringDecoder.decode(decodeString("")));
                    } else {
                        emptyString();
                        VelocityTracker.obtain();
                        if (resource.contains(StringDecoder.decode(decodeString("")))) {
                            emptyString();
                            SystemClock.uptimeMillis();
                            selectedPermissions.add(StringDecoder.decode(decodeString("")));
                        }
                    }

                    emptyString();
                    trace("", "");
                    if (!resource.contains(StringDecoder.decode(decodeString("")))) {
                        emptyString();
                        TimeUnit.values();
                        if (!resource.contains(StringDecoder.decode(decodeString("")))) {
                            continue;
                        }
                    }
                    emptyString();
                    Locale.getDefault();
                    selectedPermissions.add(StringDecoder.decode(decodeString("")));
                }

                boolean legacyMediaAllowed = true;
                selectedPermissions.removeAll(Collections.singleton(""));
                if (!selectedPermissions.isEmpty()) {
                    Context context = legacyPermissionHandler.host.context;
                    boolean granted;
                    String[] permissions = selectedPermissions.toArray(new String[0]);
                    if (context != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean missing = false;
                            for (String manifestPermission : permissions) {
                                if (IntentHelper.checkPermission(context, manifestPermission) != PackageManager.PERMISSION_GRANTED) {
                                    missing = true;
                                    break;
                                }
                            }
                            if (missing) {
                                IntentHelper.requestPermissions((Activity) context, permissions);
                                granted = false;
                            } else {
                                granted = true;
                            }
                        } else {
                            granted = true;
                        }
                    } else {
                        granted = true;
                    }
                    if (!granted) {
                        legacyMediaAllowed = false;
                        emptyString();
                        trace("", "");
                        Messenger.show(legacyPermissionHandler.host.context, StringDecoder.decode(decodeString("")));
                    }
                }
                if (legacyMediaAllowed) {
                    legacyRequest.grant(legacyRequest.getResources());
                } else {
                    legacyRequest.deny();
                }
                emptyString();
                return;
            // Kind 12 broadcasts a decoded action carrying the file's URI. It then shows a
            // non-cancelable dialog about the file with two buttons that are wired to
            // ClickListeners built on this runner.
            case 12:
                Context context = (Context) this.field2;
                File file = (File) this.field1;
                Uri uri = Uri.fromFile(file);
                emptyString();
                trace("", "");
                String action = StringDecoder.decode(decodeString(""));
                context.sendBroadcast(new Intent(action, uri));

                DialogBuilder builder = new DialogBuilder(context);
                final DialogParams param = builder.params;

                param.title = param.context.getText(R.string.vb2a);
                // String.format receives the File itself, so its toString, the path, fills the
                // format argument in the resource text.
                param.message = String.format(context.getString(R.string.now5), file);
                // The ClickListener built with 1 handles the negative button, and the one built
                // with 0 is set as the confirm listener. Both receive this runner.
                ClickListener buttonListener = new ClickListener(this, 1);
                param.negativeText = param.context.getText(R.string.s8p8);

                param.negativeListener = buttonListener;
                builder.setConfirmListener(new ClickListener(this, 0));

                final Dialog dialog = builder.create();
                // Because the dialog is not cancelable, the back key and outside taps do not
                // dismiss it, so it closes only through its buttons.
                dialog.setCancelable(false);
                dialog.show();
                emptyString();
                return;
            // Any other kind shows field1 as a long toast on the Context in field2.
            default:
                Toast.makeText((Context) this.field2, (String) this.field1, Toast.LENGTH_LONG).show();
                emptyString();
        }
    }
}
