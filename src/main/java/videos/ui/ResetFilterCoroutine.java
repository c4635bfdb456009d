package videos.ui;

import app.recording.model.AppPreferences;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import common.ActionResult;
import coroutines.Continuation;
import functions.ObservableValue;
import reflect.PropertyRef;
import scopes.TaskScope;
import tasks.SuspendBlock;
import utils.AppUtils;

/**
 * Coroutine that moves the list back to the recording folder from preferences, without touching
 * the empty flag.
 */
public final class ResetFilterCoroutine extends SuspendBlock implements ObservableValue {
    public final VideosActivity activity;

    public ResetFilterCoroutine(VideosActivity videosActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = videosActivity;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ResetFilterCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ResetFilterCoroutine) create((Continuation) obj2, (TaskScope) obj)).invokeSuspend(ActionResult.INSTANCE);
        return ActionResult.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwOnFailure(obj);
        VideosActivity videosActivity = this.activity;
        VideoListState viewModel = videosActivity.getViewModel();
        AppPreferences prefsManager = videosActivity.getPrefsManager();
        PropertyRef[] properties = AppPreferences.$$delegatedProperties;
        // Mask 6 keeps the remaining navigate arguments at their defaults.
        VideoListState.navigate$default(viewModel, prefsManager.getRecordDocument(true), 6);
        return ActionResult.INSTANCE;
    }
}
