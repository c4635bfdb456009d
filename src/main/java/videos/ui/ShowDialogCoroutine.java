package videos.ui;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import common.ActionResult;
import coroutines.Continuation;
import dialogs.MessageDialog;
import fragments.FragmentHost;
import functions.ObservableValue;
import loaders.MetadataLoader;
import runtime.Checks;
import scopes.TaskScope;
import tasks.SuspendBlock;
import utils.AppUtils;

/**
 * Coroutine that shows the message dialog, unless a dialog with the same tag is already added.
 */
public final class ShowDialogCoroutine extends SuspendBlock implements ObservableValue {
    public final VideosActivity activity;

    public ShowDialogCoroutine(VideosActivity videosActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = videosActivity;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ShowDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ShowDialogCoroutine) create((Continuation) obj2, (TaskScope) obj)).invokeSuspend(ActionResult.INSTANCE);
        return ActionResult.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwOnFailure(obj);
        VideosActivity videosActivity = this.activity;
        FragmentHost fragmentHost = videosActivity.getFragmentHost();
        String tag = MessageDialog.TAG;
        MessageDialog messageDialog = (MessageDialog) fragmentHost.findByTag("i5.c");
        // The tag check keeps repeated triggers from stacking duplicate dialogs; the lookup tag
        // "i5.c" must match the tag used in show.
        if (messageDialog == null || !messageDialog.isAdded()) {
            String string = videosActivity.getString(2131952535);
            String string2 = videosActivity.getString(2131952534);
            Checks.checkNotNullExpressionValue("getString(...)", string2);
            // The positional flags are passed through to MetadataLoader.newInstance as given.
            MetadataLoader.newInstance(string, string2, false, false, true, false).show(videosActivity.getFragmentHost(), "i5.c");
        }
        return ActionResult.INSTANCE;
    }
}
