/*
 * Coroutine body that a click launches in the donation dialog's lifecycle scope to send the user
 * to the store's subscription management page for this app. invoke builds a fresh instance through
 * create and runs its body once. The body opens the page for the host activity's package name, and
 * if starting that activity throws, it falls back to the store's general apps page.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import androidx.fragment.app.FragmentActivity;

public final class ManageSubscriptionsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final DonationDialog owner;

    public ManageSubscriptionsContinuation(DonationDialog owner, Continuation completion) {

        super(2, completion);

        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {

        return new ManageSubscriptionsContinuation(owner, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {

        ManageSubscriptionsContinuation cont =
            (ManageSubscriptionsContinuation) create(p1, (Continuation) p2);

        Unit u = Unit.INSTANCE;

        cont.invokeSuspend(u);

        return u;
    }

    @Override
    public final Object invokeSuspend(Object result) {

        ResultKt.throwOnFailure(result);

        FragmentActivity activity = owner.requireHostActivity();

        try {

            Intent myIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions?package="
                    + activity.getPackageName()));

            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the store page out of the back stack and
            // the recent-tasks list, and NEW_TASK starts it in a task of its own.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            activity.startActivity(myIntent);

        } catch (Throwable t) {

            t.printStackTrace();

            // Each failure is only printed, so even if the fallback also throws, the body still
            // completes with Unit.
            try {

                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps"));

                activity.startActivity(myIntent);

            } catch (Throwable t2) {

                t2.printStackTrace();
            }
        }

        return Unit.INSTANCE;
    }
}
