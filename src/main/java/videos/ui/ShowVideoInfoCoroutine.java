package videos.ui;

import android.os.Bundle;

import app.camera.util.ClipItem;
import app.recording.model.AppPreferences;
import app.videos.ui.VideoInfoDialog;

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
 * Coroutine that shows the info dialog for a file, with the current file's path as the second
 * path.
 */
public final class ShowVideoInfoCoroutine extends SuspendBlock implements ObservableValue {
    public final ClipItem file;
    public final ClipItem otherFile;

    public final VideosActivity activity;

    public ShowVideoInfoCoroutine(ClipItem clipItem, ClipItem clipItem2, VideosActivity videosActivity, Continuation continuation) {
        super(2, continuation);
        this.file = clipItem;
        this.otherFile = clipItem2;
        this.activity = videosActivity;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ShowVideoInfoCoroutine(this.file, this.otherFile, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ShowVideoInfoCoroutine) create((Continuation) obj2, (TaskScope) obj)).invokeSuspend(ActionResult.INSTANCE);
        return ActionResult.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwOnFailure(obj);
        String titleKey = VideoInfoDialog.ARG_TITLE;
        ClipItem clipItem = this.file;
        String title = clipItem.name;
        // Both URIs are turned into strings up front; otherFile must be non-null, which the caller
        // ensures before launching.
        String path = clipItem.uri.toString();
        Checks.checkNotNullExpressionValue("toString(...)", path);
        String otherPath = this.otherFile.uri.toString();
        Checks.checkNotNullExpressionValue("toString(...)", otherPath);
        VideosActivity videosActivity = this.activity;
        AppPreferences prefsManager = videosActivity.getPrefsManager();
        // Index 100 selects the delegated preference that sets the location flag; the index must
        // line up with AppPreferences' property order.
        PropertyRef property = AppPreferences.$$delegatedProperties[100];
        boolean showLocation = prefsManager.interfacePlayerAskWhichPref.getValue(prefsManager, property);
        Checks.checkNotNullParameter("title", title);
        VideoInfoDialog infoDialog = new VideoInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putString(VideoInfoDialog.ARG_TITLE, title);
        // The subtitle is always passed as "".
        bundle.putString(VideoInfoDialog.ARG_SUBTITLE, "");
        bundle.putString(VideoInfoDialog.ARG_PATH, path);
        bundle.putString(VideoInfoDialog.ARG_OTHER_PATH, otherPath);
        bundle.putBoolean(VideoInfoDialog.ARG_SHOW_LOCATION, showLocation);
        infoDialog.setArguments(bundle);
        // "z5.n" is the fragment tag for this dialog.
        infoDialog.show(videosActivity.getFragmentHost(), "z5.n");
        return ActionResult.INSTANCE;
    }
}
