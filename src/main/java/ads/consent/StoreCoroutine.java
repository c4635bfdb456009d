/*
 * Coroutine body that runs once for a source and a store. When the source's check returns true, it
 * passes the source's result together with the controller's activity to the store. Any exception
 * is printed and swallowed, so the body always ends with the unit value.
 */
package ads.consent;

import j4.l0_2;

import r6.w_2;

public final class StoreCoroutine extends a6.h_2 implements h6.p_2 {
    public final i1.c_2 $store;

    public final i3.n_2 source;
    public final AdController owner;

    public StoreCoroutine(i3.n_2 source, i1.c_2 store, AdController adController, Y5.d_2 completion) {
        super(2, completion);
        this.source = source;
        this.$store = store;
        this.owner = adController;
    }

    /**
     * Builds a new instance from the same source, store and controller, bound to the new
     * continuation.
     */
    @Override
    public final Y5.d_2 c(Y5.d_2 completion, Object obj) {
        return new StoreCoroutine(this.source, this.$store, this.owner, completion);
    }

    /**
     * Runs the body directly with the unit value and returns the unit value.
     */
    @Override
    public final Object h(Object obj, Object obj2) {
        StoreCoroutine storeCoroutine = (StoreCoroutine) c((Y5.d_2) obj2, (w_2) obj);
        U5.h_2 actionResult = U5.h_2.a;
        storeCoroutine.l(actionResult);
        return actionResult;
    }

    @Override
    public final Object l(Object obj) {
        i3.n_2 task = this.source;
        // Runs on the resumed value before any work starts.
        l0_2.w(obj);
        try {
            if (task.l()) {
                N3.a_2 result = (N3.a_2) task.i();
                this.$store.q(this.owner.activity, result);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return U5.h_2.a;
    }
}
