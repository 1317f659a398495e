package app.bootstrap;

/**
 * Second stage of the hidden-label decoding in AppStrings: the labels are handed back as they are given.
 */
public final class TextDecoder {

    public static String decode(String value) {
        return value;
    }
}
