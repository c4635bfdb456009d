package videos.ui;

import app.databinding.recording.ListScreenBinding;
import app.recording.model.AppPreferences;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import common.ActionResult;
import coroutines.Continuation;
import functions.ObservableValue;
import reflect.PropertyRef;
import runtime.Checks;
import scopes.TaskScope;
import tasks.SuspendBlock;
import utils.AppUtils;

/**
 * Coroutine that clears the empty flag and then reloads the list from the recording folder in
 * preferences.
 */
public final class ApplyFilterCoroutine extends SuspendBlock implements ObservableValue {
    public final VideosActivity activity;

    public ApplyFilterCoroutine(VideosActivity videosActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = videosActivity;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ApplyFilterCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ApplyFilterCoroutine) create((Continuation) obj2, (TaskScope) obj)).invokeSuspend(ActionResult.INSTANCE);
        return ActionResult.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwOnFailure(obj);
        VideosActivity videosActivity = this.activity;
        ListScreenBinding listScreenBinding = videosActivity.binding;
        if (listScreenBinding == null) {
            Checks.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The empty flag is cleared before navigating, so the empty view does not stay visible
        // while the new folder loads.
        listScreenBinding.setEmpty(false);
        VideoListState viewModel = videosActivity.getViewModel();
        AppPreferences prefsManager = videosActivity.getPrefsManager();
        PropertyRef[] properties = AppPreferences.$$delegatedProperties;
        // getRecordDocument(true) gives the start folder; mask 6 leaves the other navigate
        // arguments at their defaults.
        VideoListState.navigate$default(viewModel, prefsManager.getRecordDocument(true), 6);
        return ActionResult.INSTANCE;
    }
}
