package app.videos.ui;

import android.content.Context;

import app.camera.util.ClipItem;

import dialogs.AlertDialogBuilder;

import functions.ObservableValue;

import utils.AppUtils;

import results.ActionResult;

/**
 * Coroutine body that shows the delete confirmation dialog.
 */
public final class ShowDeleteDialogContinuation extends a6.h_2 implements ObservableValue {
    public final AdManager owner;
    public final ClipItem primary;
    public final ClipItem secondary;
    public final ClipItem tertiary;
    public final ClipItem quaternary;

    public ShowDeleteDialogContinuation(ClipItem clipItem, ClipItem clipItem2, ClipItem clipItem3, ClipItem clipItem4, Y5.d_2 continuation, AdManager adManager) {
        super(2, continuation);
        this.primary = clipItem;
        this.secondary = clipItem2;
        this.tertiary = clipItem3;
        this.quaternary = clipItem4;
        this.owner = adManager;
    }

    @Override
    public final Y5.d_2 c(Y5.d_2 continuation, Object obj) {
        return new ShowDeleteDialogContinuation(this.primary, this.secondary, this.tertiary, this.quaternary, continuation, this.owner);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowDeleteDialogContinuation showDeleteDialogContinuation = (ShowDeleteDialogContinuation) c((Y5.d_2) obj2, obj);
        ActionResult result = ActionResult.INSTANCE;
        showDeleteDialogContinuation.l(result);
        return result;
    }

    @Override
    public final Object l(Object obj) {
        AppUtils.throwOnFailure(obj);
        AdManager adManager = this.owner;
        Context context = adManager.requireContext();
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
        alertDialogBuilder.setTitle(2131952518);
        // Only confirming starts the delete; the items pass through unchanged and may be null.
        alertDialogBuilder.setPositiveButton(new DeleteConfirmClickListener(adManager, this.primary, this.secondary, this.tertiary, this.quaternary));
        // A null negative listener leaves cancel as a plain dismiss.
        alertDialogBuilder.setNegativeButton(null);
        alertDialogBuilder.create().show();
        return ActionResult.INSTANCE;
    }
}
