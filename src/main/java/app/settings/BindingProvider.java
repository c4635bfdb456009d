package app.settings;

import app.lifecycle.jobs.BillingBase;

/**
 * Supplies the billing object to whoever needs it.
 */
public interface BindingProvider {

    BillingBase getBinding();
}
