/*
 * Writes the payload of a base64 data URL to a file in a fixed save directory, then reports the
 * result to the user. The constructor only stores its inputs, and run() does all the work. run()
 * gets its messages and paths from decodeText and checks storage permission through the hosting
 * activity. If no name was given, it builds one from the MIME type. It then keeps only the text
 * after the first comma and rejects paths that resolve outside the save directory. Finally it
 * writes the data, may rename the file by its detected extension, shows the saved path and
 * registers the file with CacheConfig. Both switch branches run the same steps.
 */
package app.browser2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

import app.ui.Messenger;

import app.bootstrap.StringDecoder;
import app.bootstrap.WebBrowserActivity;

import app.files.FileUtils;
import app.cache.CacheConfig;
import app.config.AppConfig;

import app.R;

public final class DownloadTask implements Runnable {
    /**
     * Selects the switch branch in run(); 0 and every other value lead through identical steps.
     */
    public final int mode;
    public final Context context;
    public final String fileName;
    /**
     * run() reads the MIME type between the first ':' and the first ';' and the payload after the
     * first ',', so this is expected to look like "data:image/png;base64,...".
     */
    public final String dataUrl;

    /**
     * Stores the inputs only; the context must be a WebBrowserActivity, since run() casts it to
     * that type.
     */
    public DownloadTask(Context context, String fileName, String dataUrl, int mode) {
        this.mode = mode;
        this.context = context;
        this.fileName = fileName;
        this.dataUrl = dataUrl;
        tag();
    }

    @Override // java.lang.Runnable
    public final void run() {
        tag();
        hint("",
                "");
        // random.nextInt(36) below picks indexes 0 to 35, so this string needs at least 36
        // characters; a shorter one throws inside the try block and ends with the failure message.
        String alphabet = StringDecoder.decodeString(decodeText(""));
        tag();
        Looper.getMainLooper();
        String namePrefix = StringDecoder.decodeString(decodeText(""));
        tag();
        hint("",
                "");
        String saveDirPrefix = StringDecoder.decodeString(decodeText(""));
        tag();
        hint("",
                "");
        String outOfMemoryMessage = StringDecoder.decodeString(decodeText(""));
        tag();
        hint("",
                "");
        String saveDir = StringDecoder.decodeString(decodeText(""));
        tag();
        hint(":", ":");
        tag();
        System.currentTimeMillis();
        // Local copies; dataUrl is later cut down to the payload without changing the field.
        String dataUrl = this.dataUrl;
        tag();
        System.currentTimeMillis();
        tag();
        String unsupportedMessage = StringDecoder.decodeString(decodeText(""));
        tag();
        Looper.getMainLooper();
        String requestedPermission = StringDecoder.decodeString(decodeText(""));
        tag();
        hint("", "");
        String fileName = this.fileName;
        tag();
        hint("",
                "");
        String failureMessage = StringDecoder.decodeString(decodeText(""));
        Context context = this.context;
        tag();
        Calendar.getInstance();
        String checkedPermission = StringDecoder.decodeString(decodeText(""));
        tag();
        Calendar.getInstance();
        tag();
        String placeholderSuffix = StringDecoder.decodeString(decodeText(""));
        switch (this.mode) {
            case 0:
                {
                    save: {
                        try {
                            // Above API 21, a missing grant triggers a request for both
                            // permissions. The request is asynchronous, so the check on the next
                            // line can still fail on this run, and then nothing is saved and no
                            // message is shown.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && app.util.IntentHelper.checkPermission(context, checkedPermission) != PackageManager.PERMISSION_GRANTED) {
                                app.util.IntentHelper.requestPermissions((Activity) context, new String[]{requestedPermission, checkedPermission});
                            }
                            // A context that is not a WebBrowserActivity throws ClassCastException
                            // here, which the catch below turns into the failure message.
                            if (((WebBrowserActivity) context).checkStoragePermission()) {
                                if (fileName.equals("")) {
                                    // For "data:image/png;base64,AAAA" the first substring gives
                                    // "data:image/png". indexOf(':') on the full URL is 4, so the
                                    // second substring starts at 5 and yields "image/png". If
                                    // there is no ';', indexOf returns -1, the substring throws,
                                    // and the failure message is shown.
                                    String mimeType = dataUrl.substring(0, dataUrl.indexOf(";")).substring(dataUrl.indexOf(":") + 1);
                                    String extensionFromMimeType = MimeTypeMap.getSingleton()
                                            .getExtensionFromMimeType(mimeType);
                                    // MimeTypeMap has no extension for this type, so the user sees
                                    // the unsupported message and nothing is written.
                                    if (extensionFromMimeType == null) {
                                        Messenger.show(context, unsupportedMessage);
                                        break save;
                                    }
                                    StringBuilder builder = new StringBuilder();
                                    Random random = new Random();
                                    StringBuilder randomPart = new StringBuilder(4);
                                    // Four random characters make the name namePrefix + four
                                    // characters + "." + extension, for example namePrefix +
                                    // "k3x9.png".
                                    for (int i = 0; i < 4; i++) {
                                        randomPart.append(alphabet.charAt(random.nextInt(36)));
                                    }
                                    fileName = builder.append(new StringBuilder(namePrefix).append(randomPart).toString())
                                            .append(".").append(extensionFromMimeType).toString();
                                }
                                // A name without a dot is rejected, so a name passed in by the
                                // caller must already carry an extension.
                                if (fileName.contains(".")) {
                                    if (dataUrl.contains(",")) {
                                        try {
                                            // Keeps only the text after the first comma, which is
                                            // the base64 data. The copy can run out of memory on
                                            // very large URLs, and that case gets its own message.
                                            dataUrl = dataUrl.substring(dataUrl.indexOf(",") + 1);
                                        } catch (OutOfMemoryError e) {
                                            Messenger.show(context, outOfMemoryMessage);
                                            break save;
                                        }
                                    }
                                    File dir = new File(saveDir);
                                    if (!dir.exists()) {
                                        // The result of mkdirs is not checked; if it fails, the
                                        // later write throws and is reported by the outer catch.
                                        dir.mkdirs();
                                    }
                                    // The path is built from saveDirPrefix, but the containment
                                    // check below compares it against saveDir.
                                    String filePath = saveDirPrefix + fileName;
                                    // A name such as "../x.png" resolves outside the directory and
                                    // is refused before anything is written.
                                    if (!isInsideDir(dir, new File(filePath))) {
                                        Messenger.show(context, unsupportedMessage);
                                        break save;
                                    }
                                    AppConfig.saveBase64ToFile(dataUrl, filePath);
                                    // Files whose name ends in the placeholder suffix are given an
                                    // extension detected from their content. replace changes every
                                    // occurrence of the suffix in the path, not only the last.
                                    // filePath is updated whatever renameTo returns.
                                    if (filePath.endsWith(placeholderSuffix)) {
                                        new FileUtils(context);
                                        String renamedPath = filePath.replace(placeholderSuffix, "." + FileUtils.detectExtension(new File(filePath)));
                                        new File(filePath).renameTo(new File(renamedPath));
                                        filePath = renamedPath;
                                    }
                                    Messenger.show(context, String.format(context.getString(R.string.file_saved_format), filePath));
                                    CacheConfig.register(context, new File(filePath));
                                } else {
                                    Messenger.show(context, unsupportedMessage);
                                }
                            }
                        } catch (Exception e) {
                            // Any Exception from permission, parsing, path or write steps ends
                            // here; Errors other than the caught OutOfMemoryError propagate.
                            Messenger.show(context, failureMessage);
                        }
                    }
                    tag();
                    return;
                }
            // Runs the same sequence as case 0.
            default:
                {
                    save: {
                        try {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && app.util.IntentHelper.checkPermission(context, checkedPermission) != PackageManager.PERMISSION_GRANTED) {
                                app.util.IntentHelper.requestPermissions((Activity) context, new String[]{requestedPermission, checkedPermission});
                            }
                            if (((WebBrowserActivity) context).checkStoragePermission()) {
                                if (fileName.equals("")) {
                                    String mimeType = dataUrl.substring(0, dataUrl.indexOf(";")).substring(dataUrl.indexOf(":") + 1);
                                    String extensionFromMimeType = MimeTypeMap.getSingleton()
                                            .getExtensionFromMimeType(mimeType);
                                    if (extensionFromMimeType == null) {
                                        Messenger.show(context, unsupportedMessage);
                                        break save;
                                    }
                                    StringBuilder builder = new StringBuilder();
                                    Random random = new Random();
                                    StringBuilder randomPart = new StringBuilder(4);
                                    for (int i = 0; i < 4; i++) {
                                        randomPart.append(alphabet.charAt(random.nextInt(36)));
                                    }
                                    fileName = builder.append(new StringBuilder(namePrefix).append(randomPart).toString())
                                            .append(".").append(extensionFromMimeType).toString();
                                }
                                if (fileName.contains(".")) {
                                    if (dataUrl.contains(",")) {
                                        try {
                                            dataUrl = dataUrl.substring(dataUrl.indexOf(",") + 1);
                                        } catch (OutOfMemoryError e) {
                                            Messenger.show(context, outOfMemoryMessage);
                                            break save;
                                        }
                                    }
                                    File dir = new File(saveDir);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    String filePath = saveDirPrefix + fileName;
                                    if (!isInsideDir(dir, new File(filePath))) {
                                        Messenger.show(context, unsupportedMessage);
                                        break save;
                                    }
                                    AppConfig.saveBase64ToFile(dataUrl, filePath);
                                    if (filePath.endsWith(placeholderSuffix)) {
                                        new FileUtils(context);
                                        String renamedPath = filePath.replace(placeholderSuffix, "." + FileUtils.detectExtension(new File(filePath)));
                                        new File(filePath).renameTo(new File(renamedPath));
                                        filePath = renamedPath;
                                    }
                                    Messenger.show(context, String.format(context.getString(R.string.file_saved_format), filePath));
                                    CacheConfig.register(context, new File(filePath));
                                } else {
                                    Messenger.show(context, unsupportedMessage);
                                }
                            }
                        } catch (Exception e) {
                            Messenger.show(context, failureMessage);
                        }
                    }
                    tag();
                    return;
                }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator is appended
     * so that dir "/a/b" does not accept "/a/bc/f" but does accept "/a/b/f". IOException from
     * resolving a path goes to run()'s catch.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Base64-decodes the input, splits it and takes the second piece, then applies replacements.
     * Any exception during decoding or splitting makes it return the input unchanged.
     */
    public static String decodeText(String raw) {
        String value;
        try {
            ViewConfiguration.getLongPressTimeout();
            // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException and falls
            // to the catch.
            byte[] bytes = Base64.decode(raw, 0);
            System.nanoTime();
            String decoded = new String(bytes);
            tag();
            hint("", "");
            String[] parts = decoded.split("");
            SystemClock.uptimeMillis();
            // Fewer than two pieces throws ArrayIndexOutOfBoundsException, so the raw input is
            // returned.
            value = parts[1];
        } catch (Exception e) {
            tag();
            return raw;
        }
        SystemClock.elapsedRealtime();
        tag();
        hint("\\'", "\\'");
        tag();
        hint("'", "'");
        // Turns the escaped sequence \' back into a plain quote.
        String value1 = value.replace("\\'", "'");
        SystemClock.elapsedRealtime();
        tag();
        SystemClock.uptimeMillis();
        tag();
        hint("\n", "\n");
        String value2 = value1.replace("", "\n");
        SystemClock.uptimeMillis();
        tag();
        System.nanoTime();
        tag();
        hint("", "");
        String value3 = value2.replace("", "");
        ViewConfiguration.getLongPressTimeout();
        tag();
        return value3;
    }

    /**
     * The body is empty, so calls change no state and return nothing.
     */
    public static void hint(String hint, String target) {
    }

    /**
     * Always returns the same value, and callers here discard it.
     */
    public static String tag() { return ""; }

}
