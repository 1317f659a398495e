package app.files;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** File helpers; detectExtension names a file's type from its first bytes. */
public class FileUtils {
    public final int kind;
    public final Object target;

    public FileUtils(Context context) {
        this(0, context);
    }

    public FileUtils(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public static String detectExtension(File file) {
        byte[] head = new byte[12];
        int length = 0;
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while (length < head.length && (read = in.read(head, length, head.length - length)) != -1) {
                length += read;
            }
        } catch (IOException e) {
            return "bin";
        }
        String text = new String(head, 0, length, java.nio.charset.StandardCharsets.ISO_8859_1);
        if (text.startsWith("\u0089PNG")) {
            return "png";
        }
        if (text.startsWith("\u00ff\u00d8\u00ff")) {
            return "jpg";
        }
        if (text.startsWith("GIF8")) {
            return "gif";
        }
        if (text.startsWith("RIFF") && text.startsWith("WEBP", 8)) {
            return "webp";
        }
        if (text.startsWith("BM")) {
            return "bmp";
        }
        if (text.startsWith("%PDF")) {
            return "pdf";
        }
        if (text.startsWith("PK\u0003\u0004")) {
            return "zip";
        }
        return "bin";
    }
}
