package ads.consent;

public final class NoOpCallback extends i6.h_2 implements h6.l_2 {
    /**
     * Shared instance that ignores the state it receives.
     */
    public static final NoOpCallback INSTANCE = new NoOpCallback(1);

    public NoOpCallback(int i7) {
        super(i7);
    }

    @Override
    public final Object i(Object obj) {
        // Only checks that the argument is a non-null AdsState; the result is the unit value.
        i6.g_2.g("it", (AdsState) obj);
        return U5.h_2.a;
    }
}
