package app.base;

import java.util.Locale;

/** Formats SQL templates and messages the same way in every locale. */
public final class PathUtils {

    public static String format(String format, Object[] args) {
        return String.format(Locale.ENGLISH, format, args);
    }
}
