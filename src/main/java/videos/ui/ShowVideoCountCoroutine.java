package videos.ui;

import android.content.res.Resources;
import android.os.Bundle;

import app.videos.ui.VideoCountDialog;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import java.util.List;

import common.ActionResult;
import coroutines.Continuation;
import functions.ObservableValue;
import runtime.Checks;
import scopes.TaskScope;
import tasks.SuspendBlock;
import utils.AppUtils;

/**
 * Coroutine that shows a count dialog with a pluralised message for the given videos, along with
 * the title and sort order.
 */
public final class ShowVideoCountCoroutine extends SuspendBlock implements ObservableValue {
    public final VideosActivity activity;
    public final String title;
    public final boolean sortedByName;
    public final List videos;
    public final int sortOrder;

    public ShowVideoCountCoroutine(String title, boolean sortedByName, VideosActivity videosActivity, List list, int sortOrder, Continuation continuation) {
        super(2, continuation);
        this.title = title;
        this.sortedByName = sortedByName;
        this.activity = videosActivity;
        this.videos = list;
        this.sortOrder = sortOrder;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ShowVideoCountCoroutine(this.title, this.sortedByName, this.activity, this.videos, this.sortOrder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ShowVideoCountCoroutine) create((Continuation) obj2, (TaskScope) obj)).invokeSuspend(ActionResult.INSTANCE);
        return ActionResult.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwOnFailure(obj);
        String titleKey = VideoCountDialog.ARG_TITLE;
        boolean byName = this.sortedByName;
        VideosActivity videosActivity = this.activity;
        List list = this.videos;
        Resources resources;
        int pluralsId;
        // The plural resource depends on sortedByName; both use list.size() as the quantity, so an
        // empty list picks the zero or other form.
        if (byName) {
            resources = videosActivity.getResources();
            pluralsId = 2131820550;
        } else {
            resources = videosActivity.getResources();
            pluralsId = 2131820549;
        }
        String quantityString = resources.getQuantityString(pluralsId, list.size());
        Checks.checkNotNull(quantityString);
        String title = this.title;
        Checks.checkNotNullParameter("title", title);
        VideoCountDialog countDialog = new VideoCountDialog();
        Bundle bundle = new Bundle();
        // The dialog reads its title, message and sort order from these argument keys after being
        // recreated, so the keys must match VideoCountDialog.
        bundle.putString(VideoCountDialog.ARG_TITLE, title);
        bundle.putString(VideoCountDialog.ARG_MESSAGE, quantityString);
        bundle.putInt(VideoCountDialog.ARG_SORT_ORDER, this.sortOrder);
        countDialog.setArguments(bundle);
        // "z5.p" is the fragment tag; reuse it wherever this dialog is looked up.
        countDialog.show(videosActivity.getFragmentHost(), "z5.p");
        return ActionResult.INSTANCE;
    }
}
