package app.compat;

/** The implementation below API 29. */
public class BaseImpl {
}
