/*
 * Shows a dialog of donation products and subscriptions taken from the host's billing object, with
 * a checkbox switching between subscriptions and one-time purchases. The host activity must
 * implement BindingProvider: onAttach stores it, and onCreateDialog builds the dialog, its
 * ProductAdapter and the listeners. updateUi then recomputes which products are offered, the
 * label, the checkbox and button visibility, and the progress bar. It runs once at creation. The
 * checkbox listener is built with the same binding and adapter that updateUi receives.
 */
package app.settings;

import app.camera.util.StorageUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import app.lifecycle.jobs.BillingBase;
import app.lifecycle.jobs.BillingManager;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import androidx.fragment.app.FragmentActivity;

import ads.consent.RemoteConfigLoader;

import kotlin.NoWhenBranchMatchedException;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.binding.SettingsBinding;

import ads.model.AdStatus;
import app.settings.items.ProductType;
import app.settings.items.SettingsItem;

import app.coordinator.SortComparator;

import kotlin.text.StringsKt;

public final class DonationDialog extends DialogFragment {
    public static final DonationDialogCompanion Companion = new DonationDialogCompanion();
    /**
     * Null until onAttach. While it or its billing object is null, onCreateDialog returns a dialog
     * with nothing wired and updateUi does nothing.
     */
    public BindingProvider listener;

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        if (context instanceof BindingProvider) {
            this.listener = (BindingProvider) context;
        } else {
            // Exception is a checked type; sneakyThrow lets onAttach throw it without a throws
            // clause, so a host lacking BindingProvider fails at attach time.
            throw sneakyThrow(new Exception("InteractionListener implementation is needed"));
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated without a parent because the dialog builder receives the root view through
        // setView.
        final SettingsBinding settingsBinding = (SettingsBinding) DataBindingUtil.inflate(layoutInflater, 2131558462, null, false);
        Intrinsics.checkNotNullExpressionValue(settingsBinding, "inflate(...)");
        Context context = requireContext();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, 2132017449);
        alertDialogBuilder.setTitle(2131951740);
        alertDialogBuilder.setView(settingsBinding.getRoot());
        alertDialogBuilder.setIcon(2131230923);
        alertDialogBuilder.setOnCancelListener(null);
        AlertDialog create = alertDialogBuilder.create();
        final BindingProvider bindingProvider = this.listener;
        if (bindingProvider != null) {
            BillingBase billing = bindingProvider.getBinding();
            if (billing != null) {
                LayoutInflater layoutInflater2 = getLayoutInflater();
                Intrinsics.checkNotNullExpressionValue(layoutInflater2, "getLayoutInflater(...)");
                // The adapter receives the current no-ads state, the donate threshold and a click
                // function that holds the dialog, the billing object and this fragment.
                final ProductAdapter productAdapter = new ProductAdapter(layoutInflater2, billing.getAdsMode() == AdStatus.NO_ADS, billing.donateThreshold, new LaunchBillingFlowAction(create, billing, this));
                settingsBinding.recyclerView.setAdapter(productAdapter);
                CheckedChangeListener subsListener = new CheckedChangeListener(this, settingsBinding, productAdapter);
                settingsBinding.checkBox.setOnCheckedChangeListener(subsListener);
                ClickHandler donateListener = new ClickHandler(this, 0);
                settingsBinding.button.setOnClickListener(donateListener);
                // Fills the list immediately. If prices are not loaded yet, updateUi instead
                // clears the list and shows a message.
                updateUi(settingsBinding, productAdapter);
            }
        }
        // Returned even when no billing object is available, in which case the view is left
        // unfilled.
        return create;
    }

    public final void updateUi(SettingsBinding settingsBinding, final ProductAdapter productAdapter) {
        boolean z;
        boolean z2;
        BindingProvider bindingProvider = this.listener;
        if (bindingProvider != null) {
            BillingBase billing = bindingProvider.getBinding();
            if (billing != null) {
                BillingBase billing2 = billing;
                final RemoteConfigLoader remoteConfigLoader = billing2.remoteConfigLoader;
                productAdapter.noAds = billing2.getAdsMode() == AdStatus.NO_ADS;
                final BillingManager billingManager = (BillingManager) billing2;
                List sorted;
                // Copies the items into a new sorted list while holding billingManager's lock, so
                // the loops below work on a snapshot. This line requires the billing object to be
                // a BillingManager.
                synchronized (billingManager) {
                    Collection collection = billingManager.settingsItems.values();
                    Intrinsics.checkNotNullExpressionValue(collection, "<get-values>(...)");
                    sorted = CollectionsKt.sortedWith((Iterable) collection, new SortComparator(4));
                }
                boolean isChecked = settingsBinding.checkBox.isChecked();
                Iterable iterable = (Iterable) sorted;
                // Products offered for the current mode: subscriptions or one-time purchases
                ArrayList arrayList2 = new ArrayList();
                for (Object element : iterable) {
                    SettingsItem settingsItem = (SettingsItem) element;
                    // In subscription mode, an item is kept only if it is a SUBS product that is
                    // either purchased or listed in the remote subscriptions.
                    if (isChecked) {
                        String str = settingsItem.sku;
                        if (!settingsItem.purchased && !remoteConfigLoader.getSubscriptions().contains(str) || settingsItem.type != ProductType.SUBS) {
                            continue;
                        }
                    } else {
                        String str2 = settingsItem.sku;
                        // In one-time mode, purchased items skip the visibility check. Unpurchased
                        // ones must appear in iap_visible, and every kept item must be an IAP
                        // product.
                        if (!settingsItem.purchased) {
                            remoteConfigLoader.getClass();
                            List visible;
                            try {
                                // iap_visible is read as a comma-separated list with empty pieces
                                // dropped, so "a,,b," gives [a, b]. Any failure yields an empty
                                // list, leaving only purchased one-time products. The value is
                                // read again for each unpurchased item.
                                List split = StringsKt.split(remoteConfigLoader.remoteConfig.getString("iap_visible"), new String[]{","}, false, 0);
                                ArrayList arrayList4 = new ArrayList();
                                visible = arrayList4;
                                for (Object obj2 : (Iterable) split) {
                                    if (((String) obj2).length() > 0) {
                                        arrayList4.add(obj2);
                                    }
                                }
                            } catch (Throwable th) {
                                visible = CollectionsKt.emptyList();
                            }
                            if (!visible.contains(str2)) {
                                continue;
                            }
                        }
                        if (settingsItem.type != ProductType.IAP) {
                            continue;
                        }
                    }
                    arrayList2.add(element);
                }
                Iterable iterable3 = (Iterable) sorted;
                z = false;
                // The checkbox is shown if any SUBS product is purchased or offered, even while
                // the list currently shows one-time products. 0 and 8 are View.VISIBLE and
                // View.GONE.
                if (!(iterable3 instanceof Collection) || !((Collection) iterable3).isEmpty()) {
                    Iterator it = iterable3.iterator();
                    while (it.hasNext()) {
                        SettingsItem settingsItem2 = (SettingsItem) it.next();
                        String str3 = settingsItem2.sku;
                        if ((settingsItem2.purchased || remoteConfigLoader.getSubscriptions().contains(str3)) && settingsItem2.type == ProductType.SUBS) {
                            z = true;
                            break;
                        }
                    }
                }
                View view = settingsBinding.checkBox;
                Intrinsics.checkNotNullExpressionValue(view, "donationSubsCb");
                view.setVisibility(z ? 0 : 8);
                SettingsItem settingsItem3 = (SettingsItem) CollectionsKt.firstOrNull(arrayList2);
                // checked is true only when the first offered item is IAP and the digits of its
                // sku reach the threshold. For example, "donate_10" keeps "10", and 10 ≥ 5 is true
                // when donateThreshold is 5.
                if (settingsItem3 == null || settingsItem3.type != ProductType.IAP) {
                    z2 = false;
                } else {
                    String str4 = settingsItem3.sku;
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < str4.length(); i++) {
                        char charAt = str4.charAt(i);
                        if (Character.isDigit(charAt)) {
                            sb.append(charAt);
                        }
                    }
                    String sb2 = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
                    z2 = Integer.parseInt(sb2) >= billing2.donateThreshold;
                }
                settingsBinding.setChecked(z2);
                boolean z3 = false;
                if (!(iterable3 instanceof Collection) || !((Collection) iterable3).isEmpty()) {
                    Iterator it2 = iterable3.iterator();
                    while (it2.hasNext()) {
                        SettingsItem settingsItem4 = (SettingsItem) it2.next();
                        // Unlike the checkbox test above, this counts only purchased
                        // subscriptions, not merely offered ones.
                        if (settingsItem4.purchased && settingsItem4.type == ProductType.SUBS) {
                            z3 = true;
                            break;
                        }
                    }
                }
                settingsBinding.setButtonVisible(z3);
                // Ordinal 0 has its own label, and ordinals 1 and 2 share the branch below; any
                // other ordinal throws NoWhenBranchMatchedException.
                int ordinal = billing2.getAdsMode().ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1 || ordinal == 2) {
                        if (isChecked) {
                            ArrayList arrayList5 = new ArrayList();
                            for (Object obj3 : arrayList2) {
                                if (((SettingsItem) obj3).type == ProductType.SUBS) {
                                    arrayList5.add(obj3);
                                }
                            }
                            // In subscription mode, the label resource depends only on whether
                            // exactly one subscription is offered.
                            settingsBinding.setLabel(getStringById(arrayList5.size() == 1 ? 2131951754 : 2131951750));
                        } else if (z2) {
                            // When the checkbox is visible, the second string is appended through
                            // a format resource; otherwise the first string is shown alone.
                            settingsBinding.setLabel(z ? getFormattedString(2131952008, getStringById(2131951748), getStringById(2131951749)) : getStringById(2131951748));
                        } else {
                            // With donateThreshold 5 this looks for sku "donate_5" in the full
                            // sorted list, not just the offered one. If the item or its price is
                            // missing, the price text is empty.
                            String str5 = "donate_" + billing2.donateThreshold;
                            SettingsItem settingsItem5 = null;
                            for (Object obj4 : iterable) {
                                if (Intrinsics.areEqual(((SettingsItem) obj4).sku, str5)) {
                                    settingsItem5 = (SettingsItem) obj4;
                                    break;
                                }
                            }
                            String str7 = settingsItem5 != null ? settingsItem5.price : null;
                            if (str7 == null) {
                                str7 = "";
                            }
                            settingsBinding.setLabel(getFormattedString(2131952009, getFormattedString(2131952007, getStringById(2131951742), str7), getStringById(2131951743), z ? getStringById(2131951749) : ""));
                        }
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                } else {
                    settingsBinding.setLabel(getStringById(2131951744));
                }
                // The list is shown only when every offered product has a price
                boolean pricesLoaded = false;
                // An empty offered list also counts as not loaded.
                if (!arrayList2.isEmpty()) {
                    pricesLoaded = true;
                    Iterator it3 = arrayList2.iterator();
                    while (it3.hasNext()) {
                        if (((SettingsItem) it3.next()).price == null) {
                            pricesLoaded = false;
                            break;
                        }
                    }
                }
                if (pricesLoaded) {
                    // RefreshTask is posted to the main looper, so it runs later on the main
                    // thread, after this method returns.
                    new Handler(Looper.getMainLooper()).post(new RefreshTask(0));
                    // The offered items are re-sorted with a different comparator for display than
                    // the one used for filtering.
                    List list = CollectionsKt.sortedWith(arrayList2, new SortComparator(1));
                    productAdapter.submitList(list);
                    ProgressBar progressBar = settingsBinding.progressBar;
                    progressBar.setMax(11);
                    // The bar runs from 0 to 11. A purchased subscription fills it; otherwise it
                    // shows billing's progress value.
                    progressBar.setProgress(!z3 ? billing2.getProgressValue() : 11);
                    return;
                }
                // Clearing the list hides any stale rows, and the long message is shown each time
                // updateUi finds prices missing.
                productAdapter.submitList(null);
                Context requireContext = requireContext();
                String string = requireContext.getString(2131951746);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                StorageUtils.Companion.showLongMessage(requireContext, string);
            }
        }
    }

    /** The host activity (the manage-subscriptions link opens from it). */
    public final FragmentActivity requireHostActivity() {
        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity.
        return requireActivity();
    }

    private String getStringById(int id) {
        return getString(id);
    }

    private String getFormattedString(int id, Object... args) {
        return getString(id, args);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler accepts throwing any Throwable.
        // The RuntimeException return type lets callers write throw sneakyThrow(...) to end a
        // branch, although the method never returns normally.
        throw (T) thrown;
    }
}
