package androidx.activity;

import java.util.Objects;

public final class f_2 {
    // Throws NullPointerException when the value is null.
    public static void f(Object value) {
        Objects.requireNonNull(value);
    }
}
