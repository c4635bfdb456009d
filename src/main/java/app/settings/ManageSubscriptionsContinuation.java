package app.settings;

import android.content.Intent;
import android.net.Uri;

import callbacks.ObservableValue;

import common.AppUtils;

import Y5.d_2;
import a6.h_2;

import results.ActionResult;

import host.SettingsActivity;

public final class ManageSubscriptionsContinuation extends h_2 implements ObservableValue {

    public final DonationDialog owner;

    public ManageSubscriptionsContinuation(DonationDialog owner, d_2 completion) {

        super(2, completion);

        this.owner = owner;
    }

    @Override
    public final d_2 c(d_2 completion, Object value) {

        return new ManageSubscriptionsContinuation(owner, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {

        ManageSubscriptionsContinuation cont =
            (ManageSubscriptionsContinuation) c((d_2) p2, p1);

        ActionResult u = ActionResult.INSTANCE;

        cont.l(u);

        return u;
    }

    @Override
    public final Object l(Object result) {

        AppUtils.throwOnFailure(result);

        // Requires the host activity to be present, so the dialog must still be attached when this
        // runs.
        SettingsActivity activity = owner.requireHostActivity();

        try {

            Intent myIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions?sku=package="
                    + activity.getPackageName()));

            // No-history and exclude-from-recents keep the store page from lingering in this app's
            // back stack or recents list.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            activity.startActivity(myIntent);

        } catch (Throwable t) {

            t.printStackTrace();

            try {

                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps"));

                activity.startActivity(myIntent);

            } catch (Throwable t2) {

                t2.printStackTrace();
            }
        }

        return ActionResult.INSTANCE;
    }
}
