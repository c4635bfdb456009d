/*
 * Adapts a Play services task success listener to a one-argument Kotlin function. Kinds 0 and 1
 * act the same way: each checks that the function is non-null and calls it with the task result,
 * dropping its return value.
 */
package ads.consent;

public final class FunctionConsumer implements com.google.android.gms.tasks.OnSuccessListener {
    public final int kind;

    public final kotlin.jvm.functions.Function1 function;

    /**
     * Throws ClassCastException here if the lambda does not implement Function1.
     */
    public FunctionConsumer(kotlin.jvm.internal.Lambda lambda, int i7) {
        this.kind = i7;
        this.function = (kotlin.jvm.functions.Function1) lambda;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                kotlin.jvm.functions.Function1 actionHandler = this.function;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(actionHandler, "$tmp0");
                actionHandler.invoke(obj);
                return;
            default:
                kotlin.jvm.functions.Function1 actionHandler2 = this.function;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(actionHandler2, "$tmp0");
                actionHandler2.invoke(obj);
                return;
        }
    }
}
