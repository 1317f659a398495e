/*
 * Runs the app's main browser screen. onCreate applies window settings from AppConfig, inflates
 * the layout and an overflow popup, registers with the default EventBus, binds buttons to numbered
 * ActionClickListener actions, may show notice, reminder and expiry dialogs, and can drive a
 * launch page with a countdown. Pages appear in one of two web views, and currentView chooses
 * between them: the navigation, back, destroy and upload paths all test whether it is a
 * BaseWebView to pick x5WebView or systemWebView. File uploads wait in ValueCallback fields that
 * onActivityResult, handleFileChooserResult and resetFileCallbacks answer once and then set to
 * null.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.browser.ActionClickListener;
import app.browser.CancelDialogListener;
import app.browser.ClickActionListener;
import app.browser.EnterKeyListener;
import app.browser.FileChooserListener;
import app.browser.MessageDialog;
import app.browser.SecondsCountdown;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.commonsdk.UMConfigure;

import store.ActivityHandler;
import store.AppDialog;
import app.store.DialogBuilder;
import app.store.DialogParams;

import app.web.util.AppStrings;
import app.web.util.LinkMenuClickListener;
import util.NoticeCancelListener;
import app.web.util.PrefsCache;
import util.RemindTask;
import app.web.util.ViewEvent;

import app.tasks.TaskRunner;
import tasks.TouchTranslator;
import tasks.UrlFocusListener;
import tasks.UrlTextWatcher;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import tools.ColorHelper;

import actions.ResultClickListener;

import app.config.AppConfig;

import app.util.IntentHelper;

import app.cache.CacheConfig;

import display.DisplayHelper;

import account.ExpiryDialogListener;

import app.bootstrap.widget.GestureWebView;
import app.bootstrap.widget.SwipeBackWebView;
import yihq.klhx.qoz8.webbase.BaseWebView;

import client.res.R;

public class WebBrowserActivity extends Activity {

	/**
	 * Bound to this activity in the constructor. onCreate sends it message 1 after 10 ms, and
	 * onDestroy removes all its callbacks and messages so none arrive after teardown.
	 */
	public final ActivityHandler timerHandler;

	/**
	 * Static, so it is set once when the class loads and shared by every instance. exitOnBack
	 * compares it with the clock to spot a second back press within 2000 ms.
	 */
	public static long startTime = System.currentTimeMillis();

	/**
	 * Storage access as last seen. checkStoragePermission sets it to false before each check, and
	 * onRequestPermissionsResult sets it from request code 1.
	 */
	public boolean permissionGranted;

	/**
	 * Address from the launching intent's data, parsed in onCreate. When it is set, loadHomeUrl
	 * opens it instead of the computed home address. It stays null if the intent has no data or
	 * the data does not parse as a URL.
	 */
	public URL pageUrl;
	/**
	 * Active web view. A BaseWebView instance selects x5WebView and anything else selects
	 * systemWebView. While it is null, loadUrl and onNewIntent do nothing.
	 */
	public ViewGroup currentView;
	public SwipeBackWebView x5WebView;
	public GestureWebView systemWebView;

	public FrameLayout errorContainer;
	public ProgressBar progressBar;
	/**
	 * Pending single-file upload callback on the X5 path. It is given one Uri, or null, and then
	 * cleared.
	 */
	public ValueCallback uploadMessage;
	/**
	 * Pending multi-file upload callback on the X5 path. It is given a Uri array, or null, and is
	 * cleared right after so it fires at most once.
	 */
	public ValueCallback uploadMessageArray;
	public TextView countdownText;
	public String currentUrl;
	public View errorView;
	/**
	 * Expected target of a camera capture. It is handed to the pending callback when request 11
	 * returns RESULT_OK.
	 */
	public Uri cameraUri;

	/**
	 * Two prefix strings, filled once by the static block below when the class loads.
	 */
	public static final String[] webPrefixes;
	static {
		emptyString();
		String[] prefixes = new String[2];
		prefixes[0] = StringDecoder.decodeString(decodeBase64(""));
		emptyString();
		Runtime.getRuntime();
		prefixes[1] = StringDecoder.decodeString(decodeBase64(""));
		webPrefixes = prefixes;
		emptyString();
	}
	/**
	 * Pending upload callback for the platform web view path. It receives a Uri array or null and
	 * is then cleared.
	 */
	public android.webkit.ValueCallback legacyUploadMessage;
	public WebView embeddedWebView;
	public FrameLayout loadingContainer;
	/**
	 * Popup created in onCreate from its own layout and set to accept touches outside its bounds.
	 */
	public PopupWindow overflowMenu;
	/**
	 * Set to this in onCreate. exitOnBack and applyFullscreen read it, so they need onCreate to
	 * have run first.
	 */
	public WebBrowserActivity activity;
	public ViewGroup toolbarContainer;
	public Button reloadButton;
	public Button stopButton;
	public EditText urlEditText;
	public LinearLayout bottomBar;
	public ImageView siteIcon;
	public ImageButton backNavButton;
	public ImageButton forwardNavButton;
	public ImageButton refreshNavButton;
	public ImageButton homeNavButton;
	public Button shareButton;
	public ImageButton clearUrlButton;
	public TextView titleView;
	/**
	 * Shared handler taken from AppBootstrap when the activity is constructed.
	 */
	public final Handler mainHandler = AppBootstrap.mainHandler;

	/**
	 * Storage dialog currently shown, if any. checkStoragePermission closes it before building
	 * another, so at most one is open at a time.
	 */
	public AppDialog permissionDialog;

	/**
	 * Starts currentUrl empty and permission state false. timerHandler is created here so it
	 * exists before onCreate sends it a message.
	 */
	public WebBrowserActivity() {
		emptyString();
		Executors.defaultThreadFactory();
		currentUrl = "";
		progressBar = null;
		permissionGranted = false;
		timerHandler = new ActivityHandler(this);
		emptyString();
	}

	/**
	 * Tests the url against four decoded prefixes in order and returns true at the first match,
	 * false if none match. The getClass call throws when activity is null, and startsWith throws
	 * when url is null.
	 */
	public static boolean isHttpUrl(WebBrowserActivity activity, String url) {
		activity.getClass();

		emptyString();
		System.nanoTime();
		boolean matches;
		if (!url.startsWith(StringDecoder.decodeString(decodeBase64("")))) {
			emptyString();
			if (!url.startsWith(StringDecoder.decodeString(decodeBase64("")))) {
				emptyString();
				Collections.emptySet();
				if (!url.startsWith(StringDecoder.decodeString(decodeBase64("")))) {
					emptyString();
					SystemClock.elapsedRealtime();
					if (!url.startsWith(StringDecoder.decodeString(decodeBase64("")))) {
						matches = false;
						return matches;
					}
					matches = true;
				} else {
					matches = true;
				}
			} else {
				matches = true;
			}
		} else {
			matches = true;
		}
		return matches;
	}

	/**
	 * Ignores both arguments and returns at once.
	 */
	public static void ignore(String first, String second) {
		return;
	}

	/**
	 * Parses url as an intent: URI and marks it browsable. Clearing the component and selector
	 * removes any explicit target named inside the URI. If no activity resolves the result, a
	 * plain intent is built instead, with a decoded action and the url as data; which of the two
	 * constructions is used depends on whether the url contains a decoded marker. Any exception,
	 * including having no activity to start, is logged and swallowed.
	 */
	public static void openIntentUrl(WebBrowserActivity webBrowserActivity, String url) {
		webBrowserActivity.getClass();
		try {
			Intent resolved = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			resolved.addCategory(Intent.CATEGORY_BROWSABLE);
			resolved.setComponent(null);
			resolved.setSelector(null);
			if (webBrowserActivity.getPackageManager().resolveActivity(resolved, 0) == null) {
				emptyString();
				SystemClock.uptimeMillis();
				if (url.contains(StringDecoder.decodeString(decodeBase64("")))) {
					emptyString();
					SystemClock.uptimeMillis();
					String action = StringDecoder.decodeString(decodeBase64(""));
					resolved = new Intent(action);
					resolved.setData(Uri.parse(url));
				} else {
					emptyString();
					ignore("", "");
					String action = StringDecoder.decodeString(decodeBase64(""));
					Uri uri = Uri.parse(url);
					resolved = new Intent(action, uri);
				}
			}
			webBrowserActivity.startActivity(resolved);
		} catch (Exception e) {
			emptyString();
			Log.e("==", e.getMessage());
		}
		emptyString();
	}

	/**
	 * Always returns the empty string and has no side effects.
	 */
	public static String emptyString() {
		return "";
	}

	/**
	 * Base64-decodes the input with default flags, turns the bytes into text, splits it and keeps
	 * the element at index 1. It then unescapes \' to ' and applies two further replacements. If
	 * decoding throws or the split gives fewer than two elements, the catch returns the input
	 * unchanged.
	 */
	public static String decodeBase64(String encoded) {
		String result;
		try {
			Executors.defaultThreadFactory();
			byte[] bytes = Base64.decode(encoded, 0);
			Looper.getMainLooper();
			String decoded = new String(bytes);
			emptyString();
			ignore("", "");
			String[] parts = decoded.split("");
			VelocityTracker.obtain();
			// An index out of range here lands in the catch, so the caller gets the raw input
			// back.
			result = parts[1];
		} catch (Exception e) {
			emptyString();
			return encoded;
		}
		TimeUnit.values();
		emptyString();
		SystemClock.uptimeMillis();
		emptyString();
		result = result.replace("\\'", "'");
		Runtime.getRuntime();
		emptyString();
		System.nanoTime();
		emptyString();
		ignore("\n", "\n");
		result = result.replace("", "\n");
		Resources.getSystem();
		emptyString();
		Looper.getMainLooper();
		emptyString();
		ignore("", "");
		result = result.replace("", "");
		emptyString();
		return result;
	}

	/**
	 * Queries activities matching a decoded action and category with MATCH_DEFAULT_ONLY. It opens
	 * webUrl in the first one whose lower-cased app label contains any of three decoded names,
	 * naming that activity by package and class. If nothing matches or the query is empty, it
	 * falls back to a chooser titled from R.string.q6e0. If no app can view the URL at all,
	 * nothing is started.
	 */
	public static void openInBrowserApp(WebBrowserActivity activity, String webUrl) {
		PackageManager pm = activity.getPackageManager();
		emptyString();
		ignore("", "");
		String action = StringDecoder.decodeString(decodeBase64(""));
		Intent intent = new Intent(action, null);
		emptyString();
		ignore("", "");
		intent.addCategory(StringDecoder.decodeString(decodeBase64("")));
		List<ResolveInfo> browsers = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		emptyString();
		ignore("", "");
		final String viewAction = StringDecoder.decodeString(decodeBase64(""));

		if (browsers != null && browsers.size() > 0) {
			for (ResolveInfo resolveInfo : browsers) {
				CharSequence appLabel = pm.getApplicationLabel(resolveInfo.activityInfo.applicationInfo);
				// Locale.ROOT keeps the lower-casing independent of the device language, so the
				// label test behaves the same on every locale.
				String appLabelLower = appLabel.toString().toLowerCase(Locale.ROOT);
				emptyString();
				Collections.emptyList();
				if (!appLabelLower.contains(StringDecoder.decodeString(decodeBase64("")))) {
					emptyString();
					Parcel.obtain();
					if (!appLabelLower.contains(StringDecoder.decodeString(decodeBase64("")))) {
						emptyString();
						ignore("", "");
						if (!appLabelLower.contains(StringDecoder.decodeString(decodeBase64("")))) {
							// Skips a browser whose label contains none of the three names. The
							// loop returns after starting the first browser that does match.
							continue;
						}
					}
				}
				Intent openIntent = new Intent();
				openIntent.setAction(viewAction);
				openIntent.setData(Uri.parse(webUrl));
				ActivityInfo activityInfo = resolveInfo.activityInfo;
				openIntent.setClassName(activityInfo.packageName, activityInfo.name);
				activity.startActivity(openIntent);
				emptyString();
				return;
			}
		}
		Intent viewIntent = new Intent();
		viewIntent.setAction(viewAction);
		viewIntent.setData(Uri.parse(webUrl));
		// This check guards startActivity, which would otherwise throw ActivityNotFoundException
		// when no installed app handles the view action for this URL.
		if (viewIntent.resolveActivity(activity.getPackageManager()) != null) {
			viewIntent.resolveActivity(activity.getPackageManager());
			Intent chooserIntent = Intent.createChooser(viewIntent, activity.getString(R.string.q6e0));
			activity.startActivity(chooserIntent);
		}
		emptyString();
	}

	/**
	 * Shows the back and forward buttons at alpha 255 when the active web view can move that way
	 * and dims them to 120 when it cannot. The int setAlpha on an ImageButton takes values from 0
	 * to 255.
	 */
	public final void updateNavButtons() {

		if (currentView instanceof BaseWebView) {
			if (x5WebView.canGoBack()) {
				backNavButton.setAlpha(255);
			} else {
				backNavButton.setAlpha(120);
			}
			if (!x5WebView.canGoForward()) {
				forwardNavButton.setAlpha(120);
			}
			else {
				forwardNavButton.setAlpha(255);
			}
		} else {
			if (systemWebView.canGoBack()) {
				backNavButton.setAlpha(255);
			} else {
				backNavButton.setAlpha(120);
			}
			if (!systemWebView.canGoForward()) {
				forwardNavButton.setAlpha(120);
			}
			else {
				forwardNavButton.setAlpha(255);
			}
		}
		emptyString();
	}

	/**
	 * Returns whether storage access is already available and shows a dialog when it is not. The
	 * return value reflects only the state at call time, not the dialog's outcome. On API 30 and
	 * up it asks Environment.isExternalStorageManager. On 23 and below it treats access as
	 * granted. In between it checks a decoded runtime permission.
	 */
	public final boolean checkStoragePermission() {
		permissionGranted = false;
		int sdkVersion = Build.VERSION.SDK_INT;
		AppDialog newDialog;
		if (sdkVersion >= 30) {
			if (Environment.isExternalStorageManager()) {
				permissionGranted = true;
			} else {
				// Closing the earlier dialog first stops repeated calls from stacking dialogs on
				// top of each other.
				AppDialog previousDialog = permissionDialog;
				if (previousDialog != null) {
					previousDialog.close();
					permissionDialog = null;
				}
				DialogBuilder dialogBuilder = new DialogBuilder(this);
				DialogParams dialogParams = dialogBuilder.params;
				dialogParams.title = dialogParams.context.getText(R.string.vb2a);
				dialogParams.message = dialogParams.context.getText(R.string.xb18);
				// FileChooserListener code 1 backs the negative button and code 0 the confirm
				// button; that listener decides what each code does.
				FileChooserListener fileChooserListener = new FileChooserListener(this, 1);
				dialogParams.negativeText = dialogParams.context.getText(R.string.s8p8);
				dialogParams.negativeListener = fileChooserListener;
				dialogBuilder.setConfirmListener(new FileChooserListener(this, 0));
				newDialog = dialogBuilder.create();
				permissionDialog = newDialog;
				newDialog.show();
			}
		} else if (sdkVersion <= 23) {
			permissionGranted = true;
		} else {
			emptyString();
			Thread.yield();
			if (IntentHelper.checkPermission(this, StringDecoder.decodeString(decodeBase64(""))) == PackageManager.PERMISSION_GRANTED) {
				permissionGranted = true;
			} else {
				AppDialog previousDialog = permissionDialog;
				if (previousDialog != null) {
					previousDialog.close();
					permissionDialog = null;
				}
				DialogBuilder dialogBuilder = new DialogBuilder(this);
				DialogParams dialogParams = dialogBuilder.params;
				dialogParams.title = dialogParams.context.getText(R.string.vb2a);
				dialogParams.message = dialogParams.context.getText(R.string.xb18);
				// Only a confirm button is added on this path, using listener code 2.
				dialogBuilder.setConfirmListener(new FileChooserListener(this, 2));
				newDialog = dialogBuilder.create();
				permissionDialog = newDialog;
				newDialog.show();
			}
		}
		return permissionGranted;

	}

	/**
	 * Does nothing unless x5WebView exists and exposes its extension. Otherwise it builds a bundle
	 * with two boolean entries and an int entry of 2 and passes it to a named misc method of the
	 * X5 extension.
	 */
	public final void invokeX5Misc() {
		com.tencent.smtt.sdk.WebView webView = this.x5WebView;
		if (webView != null && webView.getX5WebViewExtension() != null) {
			Bundle extras = new Bundle();
			emptyString();
			TimeUnit.values();
			extras.putBoolean(StringDecoder.decodeString(decodeBase64("")), true);
			emptyString();
			extras.putBoolean(StringDecoder.decodeString(decodeBase64("")), false);
			emptyString();
			Thread.currentThread();
			extras.putInt(StringDecoder.decodeString(decodeBase64("")), 2);
			IX5WebViewExtension extension = this.x5WebView.getX5WebViewExtension();
			emptyString();
			ignore("", "");
			extension.invokeMiscMethod(StringDecoder.decodeString(decodeBase64("")), extras);
		}
		emptyString();
	}

	/**
	 * Without confirmExit, leaving takes two back presses within 2000 ms. The first shows a toast
	 * and restarts the clock; the second finishes and ends the process with System.exit(0). For
	 * example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms each show the toast.
	 * startTime is first set at class load, so a press within two seconds of that counts as the
	 * second press. With confirmExit, a MessageDialog appears instead, and its buttons use
	 * FileChooserListener codes 5 and 4.
	 */
	public final void exitOnBack() {
		if (!AppConfig.confirmExit) {
			if ((System.currentTimeMillis() - startTime) > 2000L) {
				Toast.makeText(getApplicationContext(), getString(R.string.dzan), Toast.LENGTH_SHORT).show();
				startTime = System.currentTimeMillis();
			} else {
				finish();
				Thread.yield();
				System.exit(0);
			}
			emptyString();
			return;
		}
		MessageDialog messageDialog = new MessageDialog(this);
		messageDialog.message = activity.getString(R.string.vb2a);
		messageDialog.htmlMessage = getString(R.string.apuq);
		String leftButton = activity.getString(R.string.d1du);
		FileChooserListener fileChooserListener = new FileChooserListener(this, 5);
		messageDialog.leftButtonText = leftButton;
		messageDialog.secondListener = fileChooserListener;
		String rightButton = getString(R.string.x4nv);
		fileChooserListener = new FileChooserListener(this, 4);
		messageDialog.rightButtonText = rightButton;
		messageDialog.firstListener = fileChooserListener;
		messageDialog.show();
		emptyString();
	}

	public final void requestStartupPermissions() {
		// An empty analytics key skips UMConfigure setup, and a null key would throw at the equals
		// call.
		String analyticsKey = AppConfig.analyticsKey;
		emptyString();
		ignore("", "");
		boolean noKey = analyticsKey.equals("");
		if (!noKey) {
			UMConfigure.init(this, 1, null);
		}

		// Reads four comma-separated flags, for example "true,false,false,true". Each enabled
		// group adds its decoded permission names to the list. Any other number of values requests
		// nothing.
		if (AppConfig.startPermissionsEnabled && Build.VERSION.SDK_INT > 21) {
			String raw = AppConfig.startPermissions;
			emptyString();
			VelocityTracker.obtain();
			String[] values = raw.split(",");
			ArrayList<String> list = new ArrayList<>();
			boolean needRequest;
			if (values.length == 4) {
				boolean firstEnabled = Boolean.parseBoolean(values[0]);
				boolean secondEnabled = Boolean.parseBoolean(values[1]);
				boolean thirdEnabled = Boolean.parseBoolean(values[2]);
				boolean fourthEnabled = Boolean.parseBoolean(values[3]);
				if (firstEnabled) {
					emptyString();
					SystemClock.elapsedRealtime();
					String firstPermission = StringDecoder.decodeString(decodeBase64(""));
					int firstResult = IntentHelper.checkPermission(this, firstPermission);
					emptyString();
					ignore("", "");
					String firstOtherPermission = StringDecoder.decodeString(decodeBase64(""));
					// The first group needs both of its permissions granted. If either one is
					// missing, a request is needed.
					needRequest = !(firstResult == PackageManager.PERMISSION_GRANTED
							&& IntentHelper.checkPermission(this, firstOtherPermission) == PackageManager.PERMISSION_GRANTED);
					list.add(firstPermission);
					list.add(firstOtherPermission);
				} else {
					needRequest = false;
				}

				if (secondEnabled) {
					emptyString();
					ignore("", "");
					String secondPermission = StringDecoder.decodeString(decodeBase64(""));
					// This equals needRequest || !granted, so once needRequest turns true, later
					// groups cannot turn it back to false.
					needRequest = !(!needRequest && IntentHelper.checkPermission(this, secondPermission) == PackageManager.PERMISSION_GRANTED);
					list.add(secondPermission);
				}

				if (thirdEnabled) {
					emptyString();
					ignore("", "");
					String thirdPermission = StringDecoder.decodeString(decodeBase64(""));
					needRequest = !(!needRequest && IntentHelper.checkPermission(this, thirdPermission) == PackageManager.PERMISSION_GRANTED);
					list.add(thirdPermission);
				}

				if (fourthEnabled) {
					emptyString();
					String fourthOtherPermission = StringDecoder.decodeString(decodeBase64(""));
					emptyString();
					String fourthPermission = StringDecoder.decodeString(decodeBase64(""));
					// The fourth group, like the first, needs both of its permissions granted to
					// leave needRequest false.
					needRequest = !(!needRequest
							&& IntentHelper.checkPermission(this, fourthPermission) == PackageManager.PERMISSION_GRANTED
							&& IntentHelper.checkPermission(this, fourthOtherPermission) == PackageManager.PERMISSION_GRANTED);
					list.add(fourthPermission);
					list.add(fourthOtherPermission);
				}
			} else {
				needRequest = false;
			}
			if (needRequest) {
				// Once any permission is missing, the request covers every enabled permission,
				// including ones already granted.
				IntentHelper.requestPermissions(this, list.toArray(new String[0]));
			}
		}
		emptyString();
	}

	/**
	 * Binds the progress bar and sets its range to 0–100, then tries to apply a custom drawable.
	 * If that drawable fails to load, the default look stays and the error is ignored. A missing
	 * view throws before the try.
	 */
	public final void setupProgressBar() {
		progressBar = (ProgressBar) findViewById(R.id.hol1);
		progressBar.setMax(100);

		try {
			Resources resources = getResources();
			Drawable drawable = resources.getDrawable(R.drawable.r71p);
			progressBar.setProgressDrawable(drawable);
		} catch (Exception e) {
		}

		emptyString();
	}

	/**
	 * Returns false with a message when link checking is disabled. A url with a decoded prefix
	 * shows a message and returns true. If it also matches a second prefix, a string is built from
	 * decoded pieces with the url inserted twice and posted to currentView through TaskRunner code
	 * 7. Any other url is fetched with GET. A missing header, a header value containing a decoded
	 * marker, or any exception returns false. Otherwise a second header's value, if present, is
	 * stored against the url, and ResultClickListener code 3 opens it.
	 */
	public final boolean checkAndOpenUrl(Activity activity, String webUrl) {
		if (!AppConfig.linkCheckEnabled) {
			AppStrings.showMessage(activity, activity.getString(R.string.zah0));
			return false;
		}

		emptyString();
		ignore("", "");
		String prefix = StringDecoder.decodeString(decodeBase64(""));
		if (webUrl.startsWith(prefix)) {
			AppStrings.showMessage(this, activity.getString(R.string.fu4y));
			emptyString();
			ViewConfiguration.getLongPressTimeout();
			prefix = StringDecoder.decodeString(decodeBase64(""));
			if (webUrl.startsWith(prefix)) {
				emptyString();
				ignore("", "");
				prefix = StringDecoder.decodeString(decodeBase64(""));
				StringBuilder sb = new StringBuilder(prefix);
				sb.append(webUrl);
				emptyString();
				prefix = StringDecoder.decodeString(decodeBase64(""));
				sb.append(prefix);
				sb.append(webUrl);
				emptyString();
				Looper.getMainLooper();
				prefix = StringDecoder.decodeString(decodeBase64(""));
				sb.append(prefix);
				String result = sb.toString();
				emptyString();
				Parcel.obtain();
				prefix = StringDecoder.decodeString(decodeBase64(""));
				sb = new StringBuilder(prefix);
				sb.append(result);
				result = sb.toString();
				// Posting through currentView defers the work to the UI thread. A null currentView
				// throws here.
				currentView.post(new TaskRunner(this, 7, result));
			}
			return true;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(webUrl).openConnection();
			emptyString();
			ignore("GET", "GET");
			connection.setRequestMethod("GET");
			// getHeaderFields performs the request and blocks until the headers arrive. I/O
			// failures fall into the catch and yield false.
			Map<String, List<String>> headers = connection.getHeaderFields();
			emptyString();
			ignore("", "");
			List<String> values = headers.get(StringDecoder.decodeString(decodeBase64("")));
			if (values == null) {
				connection.disconnect();
				return false;
			}
			// List.toString gives bracketed text, for example ["x", "y"] becomes "[x, y]". The
			// marker is searched in that text, and the same bracketed form is what gets stored
			// below.
			String serverHeader = values.toString();
			emptyString();
			VelocityTracker.obtain();
			if (serverHeader.contains(StringDecoder.decodeString(decodeBase64("")))) {
				connection.disconnect();
				return false;
			}
			emptyString();
			System.nanoTime();
			values = headers.get(StringDecoder.decodeString(decodeBase64("")));
			if (values != null) {
				AppStrings.storeSetting(webUrl, values.toString());
			}
			connection.disconnect();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		Runnable openRunnable = new ResultClickListener(this, activity, webUrl, 3);
		// Compares thread ids so the UI-touching Runnable runs inline on the main thread and is
		// posted to the main handler from any other thread.
		if (AppBootstrap.mainThreadId == android.os.Process.myTid()) {
			openRunnable.run();
		} else {
			AppBootstrap.mainHandler.post(openRunnable);
		}
		return true;
	}

	/**
	 * Builds the home address. It appends ? or & to AppConfig.homeUrl, then a decoded parameter
	 * name, then a device value: a secure setting, the package name and Build.SERIAL joined
	 * together, hashed, and cut to ten hex characters. The result is kept in currentUrl. After
	 * that the bottom bar is shown and the toolbar container hidden.
	 */
	public final void loadHomeUrl() {
		String home = currentUrl = AppConfig.homeUrl;
		emptyString();
		Looper.getMainLooper();
		// several home URLs may be configured; one is picked at random
		if (home.contains(",")) {
			String[] urls = currentUrl.split(",");
			currentUrl = urls[new Random().nextInt(urls.length)];
		}

		StringBuilder sb = new StringBuilder();
		sb.append(currentUrl);
		emptyString();
		String separator = "?";
		// Tested on the chosen address, so one that already has a query gets & rather than a
		// second ?. For example, "x.com/p?id=1" gets "&".
		if (currentUrl.contains("?")) {
			emptyString();
			Runtime.getRuntime();
			separator = "&";
		}
		sb.append(separator);

		emptyString();
		Thread.yield();
		sb.append(StringDecoder.decodeString(decodeBase64("")));

		int cacheMode = CacheConfig.mode;
		ContentResolver contentResolver = getContentResolver();
		emptyString();
		ignore("", "");
		String seed = Settings.Secure.getString(contentResolver, StringDecoder.decodeString(decodeBase64("")))
				+ getPackageName() + Build.SERIAL;

		try {
			emptyString();
			ignore("", "");
			ViewConfiguration.getPressedStateDuration();
			// If the algorithm is unavailable, the catch leaves seed as the unhashed joined
			// string, so the value appended is not cut to ten characters.
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] bytes = seed.getBytes();
			Collections.emptyList();
			byte[] digestBytes = digest.digest(bytes);
			StringBuilder hexBuilder = new StringBuilder();
			for (int i = 0; i < digestBytes.length; i++) {
				// Masking with 0xff maps negative bytes into 0–255 before hex conversion. For
				// example, -1 becomes "ff", and 10 becomes "a", which is then padded to "0a".
				String hex = Integer.toHexString(digestBytes[i] & 0xff);
				if (hex.length() < 2) {
					hexBuilder.append(0);
				}
				hexBuilder.append(hex);
			}
			// substring(0, 10) needs a digest of at least five bytes. A shorter one would throw
			// StringIndexOutOfBoundsException, which this catch does not handle.
			seed = hexBuilder.toString().substring(0, 10);
		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
		}

		currentUrl = sb.append(seed).toString();
		bottomBar.setVisibility(View.VISIBLE);
		URL value = pageUrl;
		// A URL from the launching intent wins over the computed home address, although currentUrl
		// still holds the computed one.
		loadUrl(value == null ? currentUrl : value.toString());
		toolbarContainer.setVisibility(View.GONE);
		emptyString();
	}

	/**
	 * Sends the address to whichever web view currentView selects and then gives that view focus.
	 * It returns quietly when no view is set, and swallows any exception thrown while loading.
	 */
	public final void loadUrl(String value) {
		try {
			ViewGroup webView = currentView;
			if (webView == null) {
				emptyString();
				return;
			}
			if (webView instanceof BaseWebView) {
				x5WebView.loadUrl(value);
			} else {
				systemWebView.loadUrl(value);
			}
			currentView.requestFocus();
		} catch (Exception ex) {}
		emptyString();
	}

	/**
	 * Completes a pending upload only for request 10000, and on the X5 path only when the array
	 * callback is waiting. With RESULT_OK and data, it collects every ClipData item's Uri, but a
	 * non-null data string then replaces that array with the single parsed Uri. Otherwise the
	 * callback receives null. For example, three picked files with no data string give an array of
	 * three Uris. The callback is cleared after it fires.
	 */
	public final void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
		Uri[] files;
		if (currentView instanceof BaseWebView) {
			if (requestCode != 10000 || uploadMessageArray == null) {
				emptyString();
				return;
			}

			files = null;
			if (resultCode == RESULT_OK && data != null) {
				String fileData = data.getDataString();
				ClipData clipData = data.getClipData();
				if (clipData != null) {
					files = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						Uri uri = item.getUri();
						files[i] = uri;
					}
				}
				if (fileData != null) {
					Uri uri = Uri.parse(fileData);
					files = new Uri[]{uri};
				}
			}
			uploadMessageArray.onReceiveValue(files);
			uploadMessageArray = null;
		} else if (requestCode == 10000 && legacyUploadMessage != null) {
			files = null;
			if (resultCode == RESULT_OK && data != null) {
				String fileData = data.getDataString();
				ClipData clipData = data.getClipData();
				if (clipData != null) {
					files = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						Uri uri = item.getUri();
						files[i] = uri;
					}
				}
				if (fileData != null) {
					Uri uri = Uri.parse(fileData);
					files = new Uri[]{uri};
				}
			}
			legacyUploadMessage.onReceiveValue(files);
			legacyUploadMessage = null;
		}

		emptyString();
	}

	/**
	 * Puts the typed text into the URL field, then checks it against four decoded markers in
	 * order. The first marker the text contains loads a fixed decoded address, not the text
	 * itself. Text matching none of the markers loads nothing.
	 */
	public final void onUrlEntered(String input) {
		urlEditText.setText(input);
		emptyString();
		Looper.getMainLooper();
		if (!input.contains(StringDecoder.decodeString(decodeBase64("")))) {
			emptyString();
			ignore("", "");
			if (!input.contains(StringDecoder.decodeString(decodeBase64("")))) {
				emptyString();
				ignore("", "");
				if (!input.contains(StringDecoder.decodeString(decodeBase64("")))) {
					emptyString();
					Thread.yield();
					if (input.contains(StringDecoder.decodeString(decodeBase64("")))) {
						emptyString();
						loadUrl(StringDecoder.decodeString(decodeBase64("")));
					}
				} else {
					emptyString();
					loadUrl(StringDecoder.decodeString(decodeBase64("")));
				}
			} else {
				emptyString();
				loadUrl(StringDecoder.decodeString(decodeBase64("")));
			}
		} else {
			emptyString();
			loadUrl(StringDecoder.decodeString(decodeBase64("")));
		}
		emptyString();
	}

	/**
	 * Delivered on the main thread. Code 33221 loads the String carried in data, and any other
	 * payload type throws ClassCastException. Code 332341 starts a SecondsCountdown lasting 1500
	 * ms with 500 ms ticks and code 1. All other codes are ignored.
	 */
	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public void message(ViewEvent viewEvent) {

		int type = viewEvent.code;
		boolean enabled = AppBootstrap.enabled;
		if (type == 33221) {
			String url = (String) viewEvent.data;
			loadUrl(url);
		}

		if (type == 332341) {
			SecondsCountdown countdown = new SecondsCountdown(this, 1500L, 500L, 1);
			countdown.start();
		}
		emptyString();
	}

	/**
	 * Applies AppConfig settings, then offers camera, file and cancel items. The chosen item goes
	 * to FileChooserListener code 3, and dismissing the dialog goes to CancelDialogListener.
	 */
	public final void showFileSourceDialog() {
		AppConfig.applySettings(this);
		String cameraItem = getString(R.string.jpet);
		String fileItem = getString(R.string.gob7);
		String cancelItem = getString(R.string.ca15);
		String[] choices = new String[]{cameraItem, fileItem, cancelItem};
		DialogBuilder dialogBuilder = new DialogBuilder(this);
		FileChooserListener listener = new FileChooserListener(this, 3);
		DialogParams dialogParams = dialogBuilder.params;
		dialogParams.items = choices;
		dialogParams.itemsListener = listener;
		CancelDialogListener cancelDialogListener = new CancelDialogListener(this);
		dialogParams.cancelListener = cancelDialogListener;
		dialogBuilder.create().show();
		emptyString();
	}

	/**
	 * Logs the request code, result code and data first. On RESULT_OK for request 11, cameraUri
	 * goes to the active web view's pending callback; the X5 path tries the array callback before
	 * the single one. RESULT_CANCELED answers every pending callback with null, so the 10000 block
	 * below then finds none and returns. Request 10000 is treated as a file pick.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		emptyString();
		ignore("", "");
		String prefix = StringDecoder.decodeString(decodeBase64(""));
		StringBuilder sb = new StringBuilder(prefix);
		sb.append(requestCode);
		emptyString();
		sb.append(StringDecoder.decodeString(decodeBase64("")));
		sb.append(resultCode);
		emptyString();
		ViewConfiguration.getPressedStateDuration();
		sb.append(StringDecoder.decodeString(decodeBase64("")));
		sb.append(data);
		String message = sb.toString();
		emptyString();
		ignore("==", "==");
		Log.e("==", message);

		if (resultCode == RESULT_OK) {
			if (currentView instanceof BaseWebView) {
				if (requestCode != 0 && requestCode == 11) {
					if (uploadMessageArray != null) {
						uploadMessageArray.onReceiveValue(new Uri[]{cameraUri});
						uploadMessageArray = null;
					} else {
						ValueCallback uploadMsg = uploadMessage;
						if (uploadMsg != null) {
							uploadMsg.onReceiveValue(cameraUri);
							uploadMessage = null;
						}
					}
				}
			} else if (requestCode != 0 && requestCode == 11) {
				android.webkit.ValueCallback legacyCallback = legacyUploadMessage;
				if (legacyCallback != null) {
					legacyCallback.onReceiveValue(new Uri[]{cameraUri});
					legacyUploadMessage = null;
				}
			}
		} else if (resultCode == RESULT_CANCELED) {
			resetFileCallbacks();
		}

		if (requestCode == 10000) {
			if (currentView instanceof BaseWebView) {
				if (uploadMessage == null && uploadMessageArray == null) {
					emptyString();
					return;
				}
				// Null when the result is not OK or carries no data, so the single callback still
				// fires and is released.
				Uri uri = data != null && resultCode == RESULT_OK ? data.getData() : null;
				if (uploadMessageArray == null) {
					ValueCallback currentCallback = uploadMessage;
					if (currentCallback != null) {
						currentCallback.onReceiveValue(uri);
						uploadMessage = null;
					}
				} else {
					// The array callback is answered through handleFileChooserResult, which
					// gathers ClipData items as well as the single data Uri.
					handleFileChooserResult(requestCode, resultCode, data);
				}
			} else {
				if (legacyUploadMessage == null) {
					emptyString();
					return;
				}
				if (data != null && resultCode == RESULT_OK) {
					data.getData();
				}
				if (legacyUploadMessage != null) {
					handleFileChooserResult(requestCode, resultCode, data);
				}
			}
		}
		emptyString();
	}

	/**
	 * Steps back through the active web view's history when it can. On the first page it hands
	 * over to exitOnBack instead of finishing directly.
	 */
	@Override
	public final void onBackPressed() {
		ViewGroup currentView = this.currentView;
		if (currentView instanceof BaseWebView) {
			if (currentView != null && x5WebView.canGoBack()) {
				x5WebView.goBack();
				emptyString();
				return;
			}
			exitOnBack();
		} else {
			if (currentView != null && systemWebView.canGoBack()) {
				systemWebView.goBack();
				emptyString();
				return;
			}
			exitOnBack();
		}
		emptyString();
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		emptyString();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Fullscreen lets the window draw beyond its limits. On API 28 and up, DisplayHelper
		// adjusts the cutout mode on the same attributes before they are written back.
		if (AppConfig.fullscreen) {
			int sdkVersion = Build.VERSION.SDK_INT;
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			if (sdkVersion >= 28) {
				DisplayHelper.applyCutoutMode(layoutParams);
			}
			getWindow().setAttributes(layoutParams);
		}
		emptyString();
		Calendar.getInstance();
		// An empty colour leaves the system default. A value Color.parseColor cannot read throws.
		if (!"".equals(AppConfig.statusBarColor)) {
			ColorHelper.setColor(this, Color.parseColor(AppConfig.statusBarColor));
		}
		emptyString();
		Locale.getDefault();
		if (!"".equals(AppConfig.orientation)) {
			emptyString();
			ignore("", "");
			// An orientation equal to the decoded value selects portrait, and any other non-empty
			// value selects landscape.
			setRequestedOrientation(decodeBase64("").equals(AppConfig.orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// When the launch carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes at once
		// and skips all of the setup below, including EventBus registration.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			emptyString();
			return;
		}
		String homeUrl;

		Hashtable storedPrefs = PrefsCache.values;
		emptyString();
		ignore("", "");
		String prefsKey = StringDecoder.decodeString(decodeBase64(""));
		if (storedPrefs.containsKey(prefsKey)) {
			homeUrl = (String) storedPrefs.get(prefsKey);
		} else {
			emptyString();
			ignore("", "");
			homeUrl = decodeBase64("");
		}
		emptyString();
		System.nanoTime();
		// restored is true when the stored launch value equals a decoded marker, or whenever the
		// launch page is disabled. Startup permissions are requested only in that case.
		boolean restored = homeUrl.equals(decodeBase64(""));
		if (!AppConfig.launchPageEnabled) {
			restored = true;
		}
		if (restored) {
			requestStartupPermissions();
		}
		setContentView(R.layout.yhkm);
		View menuView = getLayoutInflater().inflate(R.layout.y7wn, null);
		overflowMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		overflowMenu.setOutsideTouchable(true);

		// The overflow menu items use ActionClickListener codes 3 and 6, and the listener picks
		// its action by code.
		menuView.findViewById(R.id.yx8y).setOnClickListener(new ActionClickListener(this, 3));

		menuView.findViewById(R.id.kcwa).setOnClickListener(new ActionClickListener(this, 6));

		org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
		boolean registered;
		// Checked first because EventBus throws when the same subscriber is registered twice.
		synchronized (bus) {
			registered = bus.isRegistered(this);
		}
		if (!registered) {
			org.greenrobot.eventbus.EventBus.getDefault().register(this);
		}
		Intent intent = getIntent();
		if (intent != null) {
			try {
				// A missing data Uri throws NullPointerException, which the generic catch
				// swallows, leaving pageUrl null. A malformed address is logged.
				String url = intent.getData().toString();
				pageUrl = new URL(url);
			} catch (MalformedURLException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
			}
		}
		try {
			// Build.VERSION.SDK is a string, and any failure to parse it is ignored.
			if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception ex) {

		}
		toolbarContainer = (ViewGroup) findViewById(R.id.audp);
		bottomBar = (LinearLayout) findViewById(R.id.t06h);
		if (!AppConfig.screenshotsAllowed) {
			// FLAG_SECURE keeps the window out of screenshots and screen recordings.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		backNavButton = (ImageButton) findViewById(R.id.o4gh);
		forwardNavButton = (ImageButton) findViewById(R.id.ijx3);
		refreshNavButton = (ImageButton) findViewById(R.id.ekl7);
		homeNavButton = (ImageButton) findViewById(R.id.dkja);
		urlEditText = (EditText) findViewById(R.id.odrh);
		clearUrlButton = (ImageButton) findViewById(R.id.um3w);
		siteIcon = (ImageView) findViewById(R.id.f7sn);
		View headerView = findViewById(R.id.zbck);
		int visibility = AppConfig.headerVisible ? View.VISIBLE : View.GONE;
		headerView.setVisibility(visibility);
		findViewById(R.id.cb0z).setVisibility(AppConfig.footerVisible ? View.VISIBLE : View.GONE);
		backNavButton.setOnClickListener(new ActionClickListener(this, 4));
		forwardNavButton.setOnClickListener(new ActionClickListener(this, 5));
		urlEditText.setOnKeyListener(new EnterKeyListener(this));
		clearUrlButton.setOnClickListener(new ActionClickListener(this, 7));
		urlEditText.setOnFocusChangeListener(new UrlFocusListener(this, 1));
		urlEditText.addTextChangedListener(new UrlTextWatcher(this, 1));
		homeNavButton.setOnClickListener(new ActionClickListener(this, 8));
		refreshNavButton.setOnClickListener(new ActionClickListener(this, 9));
		siteIcon.setOnClickListener(new ActionClickListener(this, 10));
		// The first timer message goes out 10 ms after setup. ActivityHandler decides what message
		// 1 does.
		timerHandler.sendEmptyMessageDelayed(1, 10L);
		if (AppConfig.noticeEnabled) {
			String noticeMessage = AppConfig.noticeMessage;
			String linkUrl = AppConfig.noticeUrl;
			boolean cancelable = AppConfig.noticeCancelable;
			// The builder always makes the dialog non-cancelable. The negative listener receives
			// the cancelable flag, and the positive listener receives linkUrl.
			Dialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.vb2a)).setMessage(noticeMessage)
					.setCancelable(false).setNegativeButton(getString(R.string.s8p8), new NoticeCancelListener(cancelable))
					.setPositiveButton(getString(R.string.d1du), new LinkMenuClickListener(this, linkUrl)).create();
			if (!cancelable) {
				dialog.setCancelable(false);
			}
			dialog.show();
		}
		if (AppConfig.remindEnabled) {
			String text = AppConfig.remindText;
			boolean remindFlag = AppConfig.remindFlag;
			if (Build.VERSION.SDK_INT > 21) {
				emptyString();
				ignore("", "");
				String permission = StringDecoder.decodeString(decodeBase64(""));
				// The decoded permission pair is requested only when the first one is not yet
				// granted.
				if (IntentHelper.checkPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
					emptyString();
					Looper.getMainLooper();
					IntentHelper.requestPermissions(this,
							new String[]{StringDecoder.decodeString(decodeBase64("")), permission});
				}
			}
			RemindTask remindTask = new RemindTask(this, text, remindFlag);
			Thread remindThread = new Thread(remindTask);
			// RemindTask runs on a new background thread, not on the UI thread.
			remindThread.start();
		}
		// Labelled block, so the expired-dialog path can break out and skip the toast and the
		// state checks that follow.
		expiryCheck: {
			if (AppConfig.expiryCheckEnabled) {
				String expiryLink = AppConfig.expiryLink;
				String expiryContent = AppConfig.expiryContent;
				int cacheMode = CacheConfig.mode;
				SharedPreferences pref = getPreferences(0);
				emptyString();
				SystemClock.uptimeMillis();
				String expiryKey = StringDecoder.decodeString(decodeBase64(""));
				emptyString();
				ignore("", "");
				// A stored expiry value leads to one of two results: a blocking dialog when the
				// date is at or before now, or otherwise a toast showing the formatted expiry
				// date.
				if (!pref.getString(expiryKey, "").equals("")) {
					String expireTime = getPreferences(0).getString(expiryKey, "");
					// new Date(String) uses the legacy parser, which throws
					// IllegalArgumentException on text it cannot read. Nothing catches that here.
					if (new Date(expireTime).compareTo(new Date()) <= 0) {
						AlertDialog dialog = new AlertDialog.Builder(this).create();
						emptyString();
						System.currentTimeMillis();
						dialog.setMessage(StringDecoder.decodeString(decodeBase64("")));
						emptyString();
						ignore("", "");
						dialog.setTitle(StringDecoder.decodeString(decodeBase64("")));
						dialog.setCancelable(false);
						ExpiryDialogListener listener = new ExpiryDialogListener(this, expiryLink, expiryContent);
						emptyString();
						Collections.emptyList();
						// -2 is DialogInterface.BUTTON_NEGATIVE, so the dialog's only button is
						// the negative one.
						dialog.setButton(-2, StringDecoder.decodeString(decodeBase64("")), listener);
						dialog.show();
						break expiryCheck;
					}
					emptyString();
					ignore("", "");
					String prefsStr = StringDecoder.decodeString(decodeBase64(""));
					StringBuilder builder = new StringBuilder(prefsStr);
					emptyString();
					String pattern = StringDecoder.decodeString(decodeBase64(""));
					DateFormat dateFormat = new SimpleDateFormat(pattern);
					String storedExpiry = getPreferences(0).getString(expiryKey, "");
					builder.append(dateFormat.format(new Date(storedExpiry)));
					emptyString();
					SystemClock.elapsedRealtime();
					Toast toast = Toast.makeText(this,
							builder.append(StringDecoder.decodeString(decodeBase64(""))).toString(), Toast.LENGTH_LONG);
					toast.show();
				}
				SharedPreferences vipPrefs = getPreferences(0);
				emptyString();
				ViewConfiguration.getLongPressTimeout();
				String vipState = vipPrefs.getString(StringDecoder.decodeString(decodeBase64("")), "");
				emptyString();
				Runtime.getRuntime();
				// When the stored state equals a decoded marker, checkExpiry runs only if a second
				// stored value differs from AppConfig.currentCode. In every other state it always
				// runs.
				if (vipState.equals(decodeBase64(""))) {
					SharedPreferences statePrefs = getPreferences(0);
					emptyString();
					ignore("", "");
					if (!statePrefs.getString(StringDecoder.decodeString(decodeBase64("")), "")
							.equals(AppConfig.currentCode(this))) {
						AppConfig.checkExpiry(this, expiryLink, expiryContent);
					}
				} else {
					AppConfig.checkExpiry(this, expiryLink, expiryContent);
				}
			}
		}

		// The toolbar container is visible only when the launch page is enabled.
		visibility = AppConfig.launchPageEnabled ? View.VISIBLE : View.GONE;
		toolbarContainer.setVisibility(visibility);
		EditText editText = new EditText(this);
		editText.setOnTouchListener(new TouchTranslator(1, this));
		titleView = (TextView) findViewById(R.id.yq20);
		reloadButton = (Button) findViewById(R.id.tm30);
		stopButton = (Button) findViewById(R.id.odjz);
		shareButton = (Button) findViewById(R.id.ze1y);
		errorView = findViewById(R.id.o8n2);
		if (!AppConfig.screenshotsAllowed) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		// Without the launch page, setup ends here, and the launch page views below are never
		// bound.
		if (!AppConfig.launchPageEnabled) {
			emptyString();
			return;
		}
		RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.mfbf);
		ImageView imageView = (ImageView) findViewById(R.id.q7at);
		embeddedWebView = (WebView) findViewById(R.id.w6j6);
		loadingContainer = (FrameLayout) findViewById(R.id.nbe4);
		TextView textView = (TextView) findViewById(R.id.ylze);
		TextView cancelView = (TextView) findViewById(R.id.hnhu);
		errorContainer = (FrameLayout) findViewById(R.id.n3ok);
		TextView countdownView = (TextView) findViewById(R.id.iz04);
		countdownText = countdownView;
		// When not restored and the launch check is on, the loading container shows and the
		// countdown stays hidden. Otherwise loading is hidden, and with the check on, a stored
		// value that differs from a decoded marker starts a fresh copy of this activity and
		// finishes this one.
		if (!restored && AppConfig.launchCheckEnabled) {
			if (countdownView != null) {
				countdownView.setVisibility(View.GONE);
			}
			View loading = loadingContainer;
			if (loading != null) {
				loading.setVisibility(View.VISIBLE);
			}
		} else {
			View loading = loadingContainer;
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (AppConfig.launchCheckEnabled) {
				Hashtable advanced = PrefsCache.values;
				emptyString();
				String browserKey = StringDecoder.decodeString(decodeBase64(""));
				String browserJson;
				if (advanced.containsKey(browserKey)) {
					browserJson = (String) advanced.get(browserKey);
				} else {
					emptyString();
					browserJson = decodeBase64("");
				}
				emptyString();
				ignore("", "");
				if (!browserJson.equals(decodeBase64(""))) {
					startActivity(new Intent(this, WebBrowserActivity.class));
					finish();
					return;
				}
			}
		}

		// Launch page controls use ActionClickListener codes 11, 12, 13, 14 and 0.
		findViewById(R.id.ylze).setOnClickListener(new ActionClickListener(this, 11));
		findViewById(R.id.hnhu).setOnClickListener(new ActionClickListener(this, 12));
		// The image and countdown taps receive restored so their listener can act on the launch
		// state.
		findViewById(R.id.q7at).setOnClickListener(new ClickActionListener(this, restored, 0));
		findViewById(R.id.iz04).setOnClickListener(new ClickActionListener(this, restored, 1));
		findViewById(R.id.gnwv).setOnClickListener(new ActionClickListener(this, 13));
		findViewById(R.id.vs34).setOnClickListener(new ActionClickListener(this, 14));
		findViewById(R.id.o8uu).setOnClickListener(new ActionClickListener(this, 0));
		countdownText.setVisibility(View.GONE);
		// The 3000 ms countdown with 1000 ms ticks starts only when no launch check is pending.
		// For example, with launchCheckEnabled true and restored false, it does not start.
		if (!AppConfig.launchCheckEnabled || restored) {
			countdownText.setVisibility(AppConfig.countdownVisible ? View.VISIBLE : View.GONE);
			SecondsCountdown countdown = new SecondsCountdown(this, 3000L, 1000L, 0);
			countdown.start();
		}
		emptyString();
	}

	/**
	 * Clears pending timer messages first, then destroys the active web view, then unregisters
	 * from EventBus before the superclass teardown runs.
	 */
	@Override
	public final void onDestroy() {
		Handler handler = timerHandler;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		ViewGroup currentView = this.currentView;
		if (currentView != null) {
			if (currentView instanceof BaseWebView) {
				x5WebView.destroy();
			} else {
				systemWebView.destroy();
			}
		}
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		super.onDestroy();
		emptyString();
	}

	/**
	 * Handles back only while AppBootstrap.initialized is true, and clears that flag first, so
	 * later back presses take the default path into onBackPressed. It reapplies orientation and
	 * fullscreen from AppConfig. With backNavigationEnabled, it goes back in the active web view,
	 * refreshes the nav buttons on API 16 and up, and consumes the event.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && AppBootstrap.initialized) {
			AppBootstrap.initialized = false;

			String setting = AppConfig.orientation;
			emptyString();
			ViewConfiguration.getLongPressTimeout();
			if (!"".equals(setting)) {
				String requested = AppConfig.orientation;
				emptyString();
				Collections.emptySet();
				setRequestedOrientation(decodeBase64("").equals(requested) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			applyFullscreen(AppConfig.fullscreen);
			if (AppConfig.backNavigationEnabled) {
				ViewGroup currentView = this.currentView;
				if (currentView instanceof BaseWebView) {
					if (currentView != null && x5WebView.canGoBack()) {
						x5WebView.goBack();
						if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
							updateNavButtons();
						}
						return true;
					}
					return super.onKeyDown(keyCode, event);
				}
				if (currentView != null && systemWebView.canGoBack()) {
					systemWebView.goBack();
					if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
						updateNavButtons();
					}
					return true;
				}
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Loads the new intent's data address into the existing web view. The intent is ignored when
	 * there is no view or no data.
	 */
	@Override
	public final void onNewIntent(Intent intent) {
		if (intent != null && currentView != null && intent.getData() != null) {
			loadUrl(intent.getData().toString());
		}
		emptyString();
	}

	@Override
	public final void onPause() {
		super.onPause();
		emptyString();
	}

	/**
	 * Only request code 1 updates permissionGranted, and only the first result counts. An empty
	 * result array, as delivered when the request is interrupted, counts as denied.
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 1) {
			boolean granted;

			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				granted = true;
			} else {
				granted = false;
			}
			permissionGranted = granted;
		}
		emptyString();
	}

	@Override
	public final void onResume() {
		super.onResume();
		emptyString();
	}

	/**
	 * Answers every pending callback of the active web view with null, which releases the page's
	 * file input, and then clears those fields. Callbacks belonging to the inactive view are left
	 * as they are.
	 */
	public final void resetFileCallbacks() {
		if (currentView instanceof BaseWebView) {
			ValueCallback arrayCallback = uploadMessageArray;
			if (arrayCallback != null) {
				arrayCallback.onReceiveValue(null);
				uploadMessageArray = null;
			}

			ValueCallback uploadCallback = uploadMessage;
			if (uploadCallback != null) {
				uploadCallback.onReceiveValue(null);
				uploadMessage = null;
			}
		} else {
			android.webkit.ValueCallback webViewCallback = legacyUploadMessage;
			if (webViewCallback != null) {
				webViewCallback.onReceiveValue(null);
				legacyUploadMessage = null;
			}
		}
		emptyString();
	}

	/**
	 * Header and footer are toggled only when their AppConfig flag shows them at all, so a bar
	 * configured as hidden never reappears. The progress bar and the window's FLAG_FULLSCREEN
	 * follow the argument. Passing FLAG_FULLSCREEN as the mask with 0 as the value clears it.
	 */
	public final void applyFullscreen(boolean fullscreen) {
		int progressVisibility;
		if (AppConfig.headerVisible) {
			findViewById(R.id.zbck).setVisibility(fullscreen ? View.GONE : View.VISIBLE);
		}
		if (AppConfig.footerVisible) {
			findViewById(R.id.cb0z).setVisibility(fullscreen ? View.GONE : View.VISIBLE);
		}
		progressVisibility = fullscreen ? View.GONE : View.VISIBLE;
		findViewById(R.id.hol1).setVisibility(progressVisibility);
		int windowFlag = fullscreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
		activity.getWindow().setFlags(windowFlag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		emptyString();
	}

}
