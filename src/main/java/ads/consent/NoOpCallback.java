package ads.consent;

public final class NoOpCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Shared instance that ignores the state it receives.
     */
    public static final NoOpCallback INSTANCE = new NoOpCallback(1);

    public NoOpCallback(int i7) {
        super(i7);
    }

    @Override
    public final Object invoke(Object obj) {
        // Only checks that the argument is a non-null RemoteConfigLoader; the result is the unit value.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((RemoteConfigLoader) obj, "it");
        return kotlin.Unit.INSTANCE;
    }
}
