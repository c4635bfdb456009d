/*
 * A coroutine body that shows a MessageDialog through the activity's fragment manager unless a
 * dialog under the same tag is already added. Because the tag is looked up before showing,
 * launching this twice while the dialog is up still leaves a single dialog. It never suspends.
 */
package videos.ui;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.dialogs.MessageDialog;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class ShowDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideosActivity activity;

    public ShowDialogCoroutine(VideosActivity videosActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = videosActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ShowDialogCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VideosActivity videosActivity = this.activity;
        FragmentManager fragmentHost = videosActivity.getSupportFragmentManager();
        String tag = MessageDialog.TAG;
        MessageDialog messageDialog = (MessageDialog) fragmentHost.findFragmentByTag("i5.c");
        // A fragment found by the tag but not added counts as absent, so a new dialog is shown.
        if (messageDialog == null || !messageDialog.isAdded()) {
            String string = videosActivity.getString(2131952535);
            String string2 = videosActivity.getString(2131952534);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            // The same tag is used for the lookup and for show, which is what keeps the duplicate
            // check working; the four flags reach newInstance in this order.
            MessageDialog.newInstance(string, string2, false, false, true, false).show(videosActivity.getSupportFragmentManager(), "i5.c");
        }
        return Unit.INSTANCE;
    }
}
