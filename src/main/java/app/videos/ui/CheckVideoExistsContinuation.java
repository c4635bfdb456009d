/*
 * Coroutine body that moves clips into the third clip. When the first, second and third clips are
 * all present, it moves the fourth, if there is one, and then the first. The result reports
 * whether moving the first returned a non-null value. create copies the captured clips and the
 * owning dialog into a new instance for each run.
 */
package app.videos.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.camera.util.ClipItem;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.Unit;

public final class CheckVideoExistsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ClipItem first;
    public final ClipItem second;
    public final ClipItem third;
    public final ClipItem fourth;
    public final VideoActionDialog owner;

    public CheckVideoExistsContinuation(ClipItem clipItem, ClipItem clipItem2, ClipItem clipItem3, ClipItem clipItem4, Continuation continuation, VideoActionDialog adManager) {
        super(2, continuation);
        this.first = clipItem;
        this.second = clipItem2;
        this.third = clipItem3;
        this.fourth = clipItem4;
        this.owner = adManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CheckVideoExistsContinuation(this.first, this.second, this.third, this.fourth, continuation, this.owner);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CheckVideoExistsContinuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ClipItem clipItem = this.first;
        // Without a first clip there is nothing to move, so false is returned at once.
        if (clipItem == null) {
            return Boolean.FALSE;
        }
        ClipItem clipItem2 = this.second;
        boolean z = false;
        // The second clip is only checked for null. If it or the third is missing, the result is
        // false.
        if (clipItem2 != null) {
            ClipItem clipItem3 = this.third;
            if (clipItem3 != null) {
                VideoActionDialog adManager = this.owner;
                ClipItem clipItem4 = this.fourth;
                if (clipItem4 != null) {
                    // The result of moving the fourth clip is ignored; only the first clip decides
                    // success.
                    clipItem4.moveTo(adManager.requireContext(), clipItem3);
                }
                if (clipItem.moveTo(adManager.requireContext(), clipItem3) != null) {
                    z = true;
                }
            }
        }
        return Boolean.valueOf(z);
    }
}
