package app.settings;

import app.lifecycle.jobs.BillingBase;

/**
 * Supplies the billing object to whoever needs it (the host activity of the donation dialog).
 */
public interface BindingProvider {

    BillingBase getAdsState();

    /** The donation dialog's name for getAdsState(). */
    default BillingBase getBinding() {
        return getAdsState();
    }
}
