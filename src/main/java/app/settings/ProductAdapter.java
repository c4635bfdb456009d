/*
 * Feeds SettingsItem products into a RecyclerView, with ItemDiffCallback deciding which rows
 * change on each submitList. Every row's holder is created with the adapter's noAds flag, donate
 * amount and click function. Binding a row pushes the holder itself, those two values and the item
 * into the row's PurchaseInfoBinding.
 */
package app.settings;

import app.binding.PurchaseInfoBinding;
import app.settings.items.SettingsItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ListAdapter;

public final class ProductAdapter extends ListAdapter<SettingsItem, ProductViewHolder> {
    public final LayoutInflater inflater;
    /**
     * DonationDialog.updateUi reassigns this, but it is read only in onCreateViewHolder, so
     * holders already created keep the value they were built with.
     */
    public boolean noAds;
    public final int donateAmount;
    public final Function1 onItemClicked;

    public ProductAdapter(LayoutInflater layoutInflater, boolean z, int i, Function1 launchBillingFlowLambda) {
        super(ItemDiffCallback.INSTANCE);
        this.inflater = layoutInflater;
        this.noAds = z;
        this.donateAmount = i;
        this.onItemClicked = launchBillingFlowLambda;
    }

    @Override
    public final void onBindViewHolder(ProductViewHolder productViewHolder, int i) {
        Object item = getItem(i);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        SettingsItem settingsItem = (SettingsItem) item;
        PurchaseInfoBinding productBinding = productViewHolder.binding;
        productBinding.purchaseHelper = productViewHolder;
        synchronized (productBinding) {
            // Setting purchaseHelper directly means the dirty bit and property notification must
            // be raised by hand. executePendingBindings then applies the holder immediately,
            // before the item fields are set.
            productBinding.dirtyFlags |= 2L;
        }
        productBinding.notifyPropertyChanged(15);
        productBinding.executePendingBindings();
        // The holder's flag goes in as the trial value and its integer as the quantity; both were
        // fixed when the holder was created.
        productViewHolder.binding.setTrial(productViewHolder.isSubscribed);
        productViewHolder.binding.setQuantity(productViewHolder.stringResId);
        productViewHolder.binding.setPurchaseInfo(settingsItem);
    }

    @Override
    public final ProductViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        ProductViewHolder.Companion.getClass();
        // attachToParent is false because RecyclerView adds the row view itself.
        PurchaseInfoBinding productBinding = (PurchaseInfoBinding) DataBindingUtil.inflate(this.inflater, 2131558463, recyclerView, false);
        Intrinsics.checkNotNullExpressionValue(productBinding, "inflate(...)");
        return new ProductViewHolder(productBinding, this.onItemClicked, this.noAds, this.donateAmount);
    }
}
