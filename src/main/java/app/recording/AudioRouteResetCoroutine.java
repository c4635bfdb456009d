/*
 * Gets the system AudioManager from the controller's context and tears down a communication audio
 * route. If the manager cannot be obtained, it does nothing. On API level 31 and later it clears
 * the communication device only when the current device's type is 26 or 7. On older levels it
 * stops Bluetooth SCO in every case. Any exception is printed and swallowed, so the step always
 * completes with ActionResult.INSTANCE.
 */
package app.recording;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import collections.CollectionUtils;
import collections.ListFactory;
import coroutines.Continuation;
import continuations.SuspendLambda;
import functions.ObservableValue;
import jvm.Checks;
import common.AppUtils;
import concurrency.CoroutineScope;
import base.ActionResult;

public final class AudioRouteResetCoroutine extends SuspendLambda implements ObservableValue {
    public final RecorderController controller;

    public AudioRouteResetCoroutine(final RecorderController controller, final Continuation continuation) {
        // The arity 2 matches the two arguments that invoke takes: the scope and the continuation.
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(final Continuation continuation, final Object o) {
        return new AudioRouteResetCoroutine(this.controller, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final CoroutineScope scope = (CoroutineScope) o;
        final AudioRouteResetCoroutine coroutine = (AudioRouteResetCoroutine) create((Continuation) o1, scope);
        final ActionResult result = ActionResult.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        AppUtils.throwOnFailure(o);
        final Context context = this.controller.context;
        Checks.checkNotNullParameter("context", (Object)context);
        AudioManager audioManager;
        try {
            Object systemService;
            // A missing service and a service of another type both give null here, which leads to
            // the early return below.
            if (!((systemService = context.getSystemService("audio")) instanceof AudioManager)) {
                systemService = null;
            }
            audioManager = (AudioManager)systemService;
        }
        catch (final Throwable t) {
            t.printStackTrace();
            audioManager = null;
        }
        if (audioManager == null) {
            return ActionResult.INSTANCE;
        }
        try {
            if (Build.VERSION.SDK_INT >= 31) {
                final Iterable iterable = (Iterable)ListFactory.listOf((Object[])new Integer[] { 26, 7 });
                final AudioDeviceInfo communicationDevice = audioManager.getCommunicationDevice();
                Integer value;
                if (communicationDevice != null) {
                    value = communicationDevice.getType();
                }
                else {
                    value = null;
                }
                // A null device gives a null value, which is not in the list, so the route is left
                // alone. For example, a current type of 7 clears it and a type of 2 does not.
                if (CollectionUtils.contains(iterable, (Object)value)) {
                    audioManager.clearCommunicationDevice();
                }
            } else {
                audioManager.stopBluetoothSco();
            }
        }
        catch (final Throwable t) {
            t.printStackTrace();
        }
        return ActionResult.INSTANCE;
    }
}
