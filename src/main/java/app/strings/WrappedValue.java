package app.strings;

/** A value TypedHolder holds as kind 27. */
public class WrappedValue {
}
