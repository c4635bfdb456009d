package ads.consent;

import androidx.lifecycle.LifecycleOwnerKt;

import ads.model.AdsType;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Called with the remote-config loader once the config is in place: starts AdLoadCoroutine (promo
 * banner, billing, update check) in the controller's lifecycle scope.
 */
public final class StatusCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final AdController controller;
    public final int kind;
    public final AdsType type;

    public StatusCallback(AdController controller, int kind, AdsType type) {
        super(1);
        this.controller = controller;
        this.kind = kind;
        this.type = type;
    }

    @Override
    public Unit invoke(Object state) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(controller.lifecycleOwner), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new AdLoadCoroutine(controller, (RemoteConfigLoader) state, type, null));
        return Unit.INSTANCE;
    }
}
