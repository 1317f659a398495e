package app.compat;

/** The implementation for API 30 and up. */
public class Api30Impl extends Api29Impl {
}
