/*
 * A coroutine body that clears the list screen's empty flag and then reloads the activity's video
 * list from the recording document the preferences return. It holds only the activity, and each
 * call to invoke builds a fresh copy tied to the new continuation and runs its single step at
 * once, with no suspension point.
 */
package videos.ui;

import app.databinding.recording.ListScreenBinding;
import app.recording.model.AppPreferences;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class ApplyFilterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideosActivity activity;

    public ApplyFilterCoroutine(VideosActivity videosActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = videosActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyFilterCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ApplyFilterCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        // invokeSuspend runs to completion inside invoke, so its result is dropped and Unit is
        // returned.
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VideosActivity videosActivity = this.activity;
        ListScreenBinding listScreenBinding = videosActivity.binding;
        // A null binding means the lateinit property was never assigned, so this throws Kotlin's
        // uninitialized-property exception naming binding.
        if (listScreenBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The empty flag is cleared before the reload is requested.
        listScreenBinding.setEmpty(false);
        VideoListState viewModel = videosActivity.getViewModel();
        AppPreferences prefsManager = videosActivity.getPrefsManager();
        KProperty[] properties = AppPreferences.$$delegatedProperties;
        // The document from getRecordDocument(true) becomes the folder to list; across this
        // package a third argument of 6 goes with a given folder and 7 goes with null.
        VideoListState.refresh(viewModel, prefsManager.getRecordDocument(true), 6);
        return Unit.INSTANCE;
    }
}
