package app.bootstrap;

/**
 * Second stage of the hidden-string decoding. The strings this app hides are handed back as they are
 * given: nothing is decoded here.
 */
public final class StringDecoder {

    public static String decodeString(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
