/*
 * Gives AdController a value computed on demand. The kind chosen at construction fixes which of
 * the two branches runs.
 */
package ads.consent;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazy supplier: kind 0 builds the update manager client, any other kind marks the first consent
 * step done.
 */
public final class ClientProvider extends Lambda implements Function0 {
    public final int kind;
    public final AdController owner;

    public ClientProvider(AdController adController, int i7) {
        super(0);
        this.kind = i7;
        this.owner = adController;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Context context = this.owner.context;
                // Creates a new manager from the controller's context on every call, so any
                // caching is up to the caller.
                return AppUpdateManagerFactory.create(context);
            default:
                AdController adController = this.owner;
                // Sets the controller flag and returns the unit value. Repeated calls leave the
                // flag true.
                adController.firstConsentDone = true;
                return kotlin.Unit.INSTANCE;
        }
    }
}
