package androidx.fragment.app;

/** An int value handed on; TypedHolder.selectBestMatch reads value != 0 as "font resource files". */
public final class IntValue {
    public int value;

    public IntValue(int value) {
        this.value = value;
    }
}
