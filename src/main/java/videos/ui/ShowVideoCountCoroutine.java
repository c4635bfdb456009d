/*
 * A coroutine body that shows a DeleteVideoDialog for a list of videos. Its message is a plural
 * string chosen by the sortedByName flag and sized by the list's length, and the title and
 * sortOrder value go into the dialog's arguments. create copies every field into each new
 * instance, and the body never suspends.
 */
package videos.ui;

import android.content.res.Resources;
import android.os.Bundle;

import app.videos.ui.DeleteVideoDialog;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class ShowVideoCountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideosActivity activity;
    public final String title;
    /**
     * Chooses which of two plural resources supplies the message.
     */
    public final boolean sortedByName;
    public final List videos;
    /**
     * Forwarded unchanged to the dialog under POSITION_KEY.
     */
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
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowVideoCountCoroutine(this.title, this.sortedByName, this.activity, this.videos, this.sortOrder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ShowVideoCountCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String titleKey = DeleteVideoDialog.TITLE_KEY;
        boolean byName = this.sortedByName;
        VideosActivity videosActivity = this.activity;
        List list = this.videos;
        Resources resources;
        int pluralsId;
        // true picks one plural resource and false the other; both are read from the activity's
        // resources.
        if (byName) {
            resources = videosActivity.getResources();
            pluralsId = 2131820550;
        } else {
            resources = videosActivity.getResources();
            pluralsId = 2131820549;
        }
        // getQuantityString picks the form by count under the device locale's plural rules, for
        // example one form for 1 video and another for 3; an empty list passes 0.
        String quantityString = resources.getQuantityString(pluralsId, list.size());
        Intrinsics.checkNotNull(quantityString);
        String title = this.title;
        // A null title throws here, before any dialog is built.
        Intrinsics.checkNotNullParameter(title, "title");
        DeleteVideoDialog countDialog = new DeleteVideoDialog();
        Bundle bundle = new Bundle();
        bundle.putString(DeleteVideoDialog.TITLE_KEY, title);
        bundle.putString(DeleteVideoDialog.MESSAGE_KEY, quantityString);
        bundle.putInt(DeleteVideoDialog.POSITION_KEY, this.sortOrder);
        // Fragment arguments in a Bundle survive the dialog being recreated, so the title, message
        // and position are not lost.
        countDialog.setArguments(bundle);
        countDialog.show(videosActivity.getSupportFragmentManager(), "z5.p");
        return Unit.INSTANCE;
    }
}
