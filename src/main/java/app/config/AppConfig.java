/*
 * Holds the app's settings as static fields with built-in defaults and fills them once from a
 * properties file in the assets. load reads the file and lays each present key over its field, and
 * applySettings calls load only when no context has been stored yet. The class also writes Base64
 * data to files, derives a short device code from the Android id and the package name, and shows
 * the licence server's answer for that code in a dialog that back cannot dismiss.
 */
package app.config;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import account.ExpiryDialogListener;
import app.bootstrap.WebBrowserActivity;
import client.res.R;
import licence.LicenceServer;

/**
 * The app's settings, read at start from the settings file shipped in the app's assets.
 */
public final class AppConfig {

    /**
     * This is the asset name that load opens. If the file is missing or cannot be read, every
     * setting keeps its default.
     */
    public static final String SETTINGS_FILE = "settings.properties";

    /**
     * Set first in load, before the file is read, so applySettings treats the settings as loaded
     * even when the read failed.
     */
    public static Context appContext;
    public static SharedPreferences preferences;

    /**
     * Strings default to empty. A key absent from the file leaves its field unchanged, whether
     * that is the default or a value from an earlier load.
     */
    public static String homeUrl = "";
    public static String analyticsKey = "";
    public static String statusBarColor = "";
    public static String themeColor = "";
    public static String orientation = "";
    public static String customUserAgent = "";
    public static String customScript = "";
    public static String inAppUrlKeywords = "";
    public static String startPermissions = "";
    public static String noticeMessage = "";
    public static String noticeUrl = "";
    public static String remindText = "";
    public static String expiryLink = "";
    public static String expiryContent = "";
    public static String termsUrl = "";
    public static String privacyUrl = "";
    public static boolean fullscreen;
    public static boolean screenshotsAllowed = true;
    public static boolean headerVisible = true;
    public static boolean footerVisible = true;
    public static boolean launchPageEnabled;
    public static boolean launchCheckEnabled;
    public static boolean countdownVisible = true;
    public static boolean confirmExit;
    public static boolean backNavigationEnabled = true;
    public static boolean startPermissionsEnabled;
    public static boolean noticeEnabled;
    public static boolean noticeCancelable = true;
    public static boolean remindEnabled;
    public static boolean remindFlag;
    public static boolean expiryCheckEnabled;
    public static boolean linkCheckEnabled;
    public static boolean cacheEnabled = true;
    public static boolean skipPageScript;
    public static boolean extraScriptEnabled;
    public static boolean imageMenuEnabled = true;
    public static boolean suppressCustomView;
    public static boolean showPopupHint;

    /** Reads the settings file; a setting that the file leaves out keeps its value. */
    public static void load(Context context) {
        appContext = context.getApplicationContext();
        Properties settings = new Properties();
        // Reading through a UTF-8 Reader matters here: Properties.load(InputStream) would decode
        // ISO-8859-1 and garble non-Latin text such as the notice message.
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            settings.load(new java.io.InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            // Returning here skips every assignment below, but appContext is already set.
            return;
        }
        homeUrl = settings.getProperty("homeUrl", homeUrl);
        analyticsKey = settings.getProperty("analyticsKey", analyticsKey);
        statusBarColor = settings.getProperty("statusBarColor", statusBarColor);
        themeColor = settings.getProperty("themeColor", themeColor);
        orientation = settings.getProperty("orientation", orientation);
        customUserAgent = settings.getProperty("customUserAgent", customUserAgent);
        customScript = settings.getProperty("customScript", customScript);
        inAppUrlKeywords = settings.getProperty("inAppUrlKeywords", inAppUrlKeywords);
        startPermissions = settings.getProperty("startPermissions", startPermissions);
        noticeMessage = settings.getProperty("noticeMessage", noticeMessage);
        noticeUrl = settings.getProperty("noticeUrl", noticeUrl);
        remindText = settings.getProperty("remindText", remindText);
        expiryLink = settings.getProperty("expiryLink", expiryLink);
        expiryContent = settings.getProperty("expiryContent", expiryContent);
        termsUrl = settings.getProperty("termsUrl", termsUrl);
        privacyUrl = settings.getProperty("privacyUrl", privacyUrl);
        fullscreen = flag(settings, "fullscreen", fullscreen);
        screenshotsAllowed = flag(settings, "screenshotsAllowed", screenshotsAllowed);
        headerVisible = flag(settings, "headerVisible", headerVisible);
        footerVisible = flag(settings, "footerVisible", footerVisible);
        launchPageEnabled = flag(settings, "launchPageEnabled", launchPageEnabled);
        launchCheckEnabled = flag(settings, "launchCheckEnabled", launchCheckEnabled);
        countdownVisible = flag(settings, "countdownVisible", countdownVisible);
        confirmExit = flag(settings, "confirmExit", confirmExit);
        backNavigationEnabled = flag(settings, "backNavigationEnabled", backNavigationEnabled);
        startPermissionsEnabled = flag(settings, "startPermissionsEnabled", startPermissionsEnabled);
        noticeEnabled = flag(settings, "noticeEnabled", noticeEnabled);
        noticeCancelable = flag(settings, "noticeCancelable", noticeCancelable);
        remindEnabled = flag(settings, "remindEnabled", remindEnabled);
        remindFlag = flag(settings, "remindFlag", remindFlag);
        expiryCheckEnabled = flag(settings, "expiryCheckEnabled", expiryCheckEnabled);
        linkCheckEnabled = flag(settings, "linkCheckEnabled", linkCheckEnabled);
        cacheEnabled = flag(settings, "cacheEnabled", cacheEnabled);
        skipPageScript = flag(settings, "skipPageScript", skipPageScript);
        extraScriptEnabled = flag(settings, "extraScriptEnabled", extraScriptEnabled);
        imageMenuEnabled = flag(settings, "imageMenuEnabled", imageMenuEnabled);
        suppressCustomView = flag(settings, "suppressCustomView", suppressCustomView);
        showPopupHint = flag(settings, "showPopupHint", showPopupHint);
    }

    /**
     * Example: if remindFlag is absent, the fallback String.valueOf(false) gives "false". If
     * screenshotsAllowed=Yes is present, parseBoolean returns false, because only "true", in any
     * letter case, counts, even where the default is true.
     */
    private static boolean flag(Properties settings, String name, boolean value) {
        return Boolean.parseBoolean(settings.getProperty(name, String.valueOf(value)));
    }

    /** Settings not read yet (the activity started before the application) are read now. */
    public static void applySettings(Context context) {
        // The check is on appContext, not on whether the file was actually read.
        if (appContext == null) {
            load(context);
        }
    }

    /** The image menu saves into the pictures folder: it is made ready first. */
    public static void prepareImageMenu(Context context) {
        // mkdirs does nothing when the folder already exists; its boolean result is not looked at.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
    }

    public static void saveBase64ToFile(String base64, String path) throws IOException {
        // Opening the stream truncates any existing file at path. If decoding then throws
        // IllegalArgumentException on malformed input, that exception is not an IOException and
        // propagates, leaving the file empty.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        }
    }

    /** This device's code for the activation check: a hash of its id and the app's package. */
    public static String currentCode(Context context) {
        // The seed joins ANDROID_ID with the package name, so the same device yields a different
        // seed for each app package.
        String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + context.getPackageName();
        try {
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 gives 32
            // characters. The & 0xff makes a negative byte such as -1 print as ff.
            for (byte b : MessageDigest.getInstance("MD5").digest(seed.getBytes())) {
                hex.append(String.format("%02x", b & 0xff));
            }
            // Keeps the first 10 hex digits, which are the first five digest bytes; a digest
            // starting 0a ff 03 … gives "0aff03….".
            return hex.substring(0, 10);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform. If it were ever missing, the raw seed would
            // be returned instead of a 10-character code.
            return seed;
        }
    }

    /** Asks the licence server about this device; its answer is shown in a dialog that only closes the app. */
    public static void checkExpiry(WebBrowserActivity activity, String link, String content) {
        // The server's answer for the 10-character device code becomes the dialog's message
        // exactly as returned.
        String answer = LicenceServer.check(currentCode(activity));
        // setCancelable(false) blocks back and outside taps, so the negative button and its
        // ExpiryDialogListener, which receives the activity, link and content, is the only way
        // out.
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.vb2a)).setMessage(answer)
                .setCancelable(false)
                .setNegativeButton(activity.getString(R.string.d1du), new ExpiryDialogListener(activity, link, content))
                .show();
    }
}
