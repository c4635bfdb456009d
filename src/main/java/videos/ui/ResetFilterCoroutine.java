/*
 * A coroutine body that reloads the activity's video list from the recording document the
 * preferences return. It does the same reload as ApplyFilterCoroutine but leaves the binding's
 * empty flag as it is, and it never suspends.
 */
package videos.ui;

import app.recording.model.AppPreferences;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class ResetFilterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideosActivity activity;

    public ResetFilterCoroutine(VideosActivity videosActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = videosActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetFilterCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ResetFilterCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        // invokeSuspend runs to completion inside invoke, so its result is dropped and Unit is
        // returned.
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VideosActivity videosActivity = this.activity;
        // The view model and preferences are fetched from the activity when the body runs, not
        // when the coroutine is built.
        VideoListState viewModel = videosActivity.getViewModel();
        AppPreferences prefsManager = videosActivity.getPrefsManager();
        KProperty[] properties = AppPreferences.$$delegatedProperties;
        VideoListState.refresh(viewModel, prefsManager.getRecordDocument(true), 6);
        return Unit.INSTANCE;
    }
}
