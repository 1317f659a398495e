package app.codec;

/** Thrown when a received word cannot be corrected. */
public class DecodeException extends Exception {

    public DecodeException(String message) {
        super(message);
    }
}
