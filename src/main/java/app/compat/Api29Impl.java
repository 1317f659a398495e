package app.compat;

/** The implementation for API 29. */
public class Api29Impl extends BaseImpl {
}
