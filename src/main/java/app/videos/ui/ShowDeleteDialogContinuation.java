/*
 * Coroutine body that builds and shows a confirmation dialog for deleting clips. OK installs a
 * DeleteConfirmClickListener carrying the owner and the four captured clips; Cancel has no
 * listener. create copies the clips and owner into a new instance, and invoke runs that copy and
 * returns Unit.
 */
package app.videos.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.content.Context;

import app.camera.util.ClipItem;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.Unit;

public final class ShowDeleteDialogContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoActionDialog owner;
    public final ClipItem primary;
    public final ClipItem secondary;
    public final ClipItem tertiary;
    public final ClipItem quaternary;

    public ShowDeleteDialogContinuation(ClipItem clipItem, ClipItem clipItem2, ClipItem clipItem3, ClipItem clipItem4, Continuation continuation, VideoActionDialog adManager) {
        super(2, continuation);
        this.primary = clipItem;
        this.secondary = clipItem2;
        this.tertiary = clipItem3;
        this.quaternary = clipItem4;
        this.owner = adManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowDeleteDialogContinuation(this.primary, this.secondary, this.tertiary, this.quaternary, continuation, this.owner);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowDeleteDialogContinuation showDeleteDialogContinuation = (ShowDeleteDialogContinuation) create(obj, (Continuation) obj2);
        Unit result = Unit.INSTANCE;
        showDeleteDialogContinuation.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VideoActionDialog adManager = this.owner;
        // requireContext throws IllegalStateException when the fragment is not attached, so the
        // dialog can only be built while the owner is attached.
        Context context = adManager.requireContext();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(2131952518);
        // The clips are handed on unchanged, and the deletion starts only when OK is pressed.
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DeleteConfirmClickListener(adManager, this.primary, this.secondary, this.tertiary, this.quaternary));
        // With a null listener, Cancel only closes the dialog.
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
        alertDialogBuilder.create().show();
        return Unit.INSTANCE;
    }
}
