/*
 * A coroutine body that opens a VideoActionDialog for one clip. It passes the clip's name as the
 * title, its URI string as the file path, a second clip's URI string as the recording-folder root,
 * and a boolean read from the preferences, while the message is always the empty string. Both
 * clips are fixed at construction and copied by create, and the body never suspends.
 */
package videos.ui;

import android.os.Bundle;

import app.camera.util.ClipItem;
import app.recording.model.AppPreferences;
import app.videos.ui.VideoActionDialog;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class ShowVideoInfoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ClipItem file;
    /**
     * Only its URI is used, stored under REC_FOLDER_ROOT_PATH_KEY; VideosBackCallback passes the
     * list state's current file here.
     */
    public final ClipItem otherFile;

    public final VideosActivity activity;

    public ShowVideoInfoCoroutine(ClipItem clipItem, ClipItem clipItem2, VideosActivity videosActivity, Continuation continuation) {
        super(2, continuation);
        this.file = clipItem;
        this.otherFile = clipItem2;
        this.activity = videosActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowVideoInfoCoroutine(this.file, this.otherFile, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ShowVideoInfoCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String titleKey = VideoActionDialog.TITLE_KEY;
        ClipItem clipItem = this.file;
        String title = clipItem.name;
        // Both clips need a non-null uri, or toString throws a NullPointerException.
        String path = clipItem.uri.toString();
        Intrinsics.checkNotNullExpressionValue(path, "toString(...)");
        String otherPath = this.otherFile.uri.toString();
        Intrinsics.checkNotNullExpressionValue(otherPath, "toString(...)");
        VideosActivity videosActivity = this.activity;
        AppPreferences prefsManager = videosActivity.getPrefsManager();
        KProperty property = AppPreferences.$$delegatedProperties[100];
        // The delegate reads its value through getValue with the preferences object and a
        // KProperty from the delegated-property array, and the result is stored under
        // VIDEO_PLAYER_ASK_WHICH_KEY below.
        boolean showLocation = prefsManager.interfacePlayerAskWhichPref.getValue(prefsManager, property);
        Intrinsics.checkNotNullParameter(title, "title");
        VideoActionDialog infoDialog = new VideoActionDialog();
        Bundle bundle = new Bundle();
        bundle.putString(VideoActionDialog.TITLE_KEY, title);
        // MESSAGE_KEY receives an empty string rather than being left unset.
        bundle.putString(VideoActionDialog.MESSAGE_KEY, "");
        bundle.putString(VideoActionDialog.FILEPATH_KEY, path);
        bundle.putString(VideoActionDialog.REC_FOLDER_ROOT_PATH_KEY, otherPath);
        bundle.putBoolean(VideoActionDialog.VIDEO_PLAYER_ASK_WHICH_KEY, showLocation);
        infoDialog.setArguments(bundle);
        // Unlike ShowDialogCoroutine, no existing dialog under this tag is looked up before
        // showing.
        infoDialog.show(videosActivity.getSupportFragmentManager(), "z5.n");
        return Unit.INSTANCE;
    }
}
