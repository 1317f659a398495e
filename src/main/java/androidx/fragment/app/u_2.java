package androidx.fragment.app;

/** An int value handed on; TypedHolder.selectBestMatch reads a != 0 as "font resource files". */
public final class u_2 {
    public int a;

    public u_2(int a) {
        this.a = a;
    }
}
