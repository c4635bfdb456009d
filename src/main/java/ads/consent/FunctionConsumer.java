package ads.consent;

/**
 * Adapts a one-argument function to a listener interface; both kind values run the same path, so
 * the kind only tags the call site.
 */
public final class FunctionConsumer implements i3.e_2 {
    public final int kind;

    public final h6.l_2 function;

    public FunctionConsumer(i6.h_2 lambda, int i7) {
        this.kind = i7;
        this.function = (h6.l_2) lambda;
    }

    @Override
    public final void c(Object obj) {
        switch (this.kind) {
            case 0:
                h6.l_2 actionHandler = this.function;
                // Fails fast if the stored function is null before it is invoked.
                i6.g_2.g("$tmp0", actionHandler);
                actionHandler.i(obj);
                return;
            default:
                h6.l_2 actionHandler2 = this.function;
                i6.g_2.g("$tmp0", actionHandler2);
                actionHandler2.i(obj);
                return;
        }
    }
}
