package ads.consent;

import android.content.Context;

/**
 * Lazy supplier: kind 0 builds the update manager client, any other kind marks the owner
 * dismissed.
 */
public final class ClientProvider extends i6.h_2 implements h6.a_2 {
    public final int kind;
    public final AdController owner;

    public ClientProvider(AdController adController, int i7) {
        super(0);
        this.kind = i7;
        this.owner = adController;
    }

    @Override
    public final Object b() {
        switch (this.kind) {
            case 0:
                Context context = this.owner.context;
                J3.d_2 factory;
                // Class-level lock so concurrent first calls create a single shared factory.
                synchronized (J3.b_2.class) {
                    if (J3.b_2.a_3 == null) {
                        Context applicationContext;
                        // Prefers the application context so the cached factory does not hold an
                        // activity; falls back to the given context when it is null.
                        G1.n_2 core = new G1.n_2((applicationContext = context.getApplicationContext()) != null
                                ? applicationContext : context, 1, false);
                        J3.b_2.a_3 = new J3.d_2(core);
                    }
                    factory = J3.b_2.a_3;
                }
                return (J3.e_2) factory.x.zza();
            default:
                AdController adController = this.owner;
                // Side effect only; the caller receives the unit value.
                adController.dismissed = true;
                return U5.h_2.a;
        }
    }
}
