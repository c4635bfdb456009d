package app.settings;

import binding.BindingAdapters;

import checks.Checks;

import functions.ActionHandler;

import layouts.ProductBinding;

import products.SettingsItem;

import recycler.ListAdapterBase;
import recycler.ViewHolderBase;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

public final class ProductAdapter extends ListAdapterBase {
    public final LayoutInflater inflater;
    public boolean noAds;
    public final int donateAmount;
    public final ActionHandler onItemClicked;

    public ProductAdapter(LayoutInflater layoutInflater, boolean z, int i, LaunchBillingFlowLambda launchBillingFlowLambda) {
        // Item changes are diffed by ItemDiffCallback, so submitted lists update rows
        // incrementally.
        super(ItemDiffCallback.INSTANCE);
        this.inflater = layoutInflater;
        this.noAds = z;
        this.donateAmount = i;
        this.onItemClicked = launchBillingFlowLambda;
    }

    @Override // recycler.ListAdapterBase
    public final void onBindViewHolder(ViewHolderBase viewHolderBase, int i) {
        ProductViewHolder productViewHolder = (ProductViewHolder) viewHolderBase;
        Object item = getItem(i);
        Checks.checkValue("getItem(...)", item);
        SettingsItem settingsItem = (SettingsItem) item;
        ProductBinding productBinding = productViewHolder.binding;
        productBinding.holder = productViewHolder;
        // The dirty flag is set under the binding's own lock before executePendingBindings, so the
        // holder variable is rebound on this pass.
        synchronized (productBinding) {
            productBinding.dirtyFlags |= 2L;
        }
        productBinding.setVariableId(15);
        productBinding.executePendingBindings();
        // Per-row values come from the holder, which took them from the adapter when it was
        // created.
        productViewHolder.binding.setSubscribed(productViewHolder.isSubscribed);
        productViewHolder.binding.setTitleResId(productViewHolder.stringResId);
        productViewHolder.binding.setItem(settingsItem);
    }

    @Override // recycler.ListAdapterBase
    public final ViewHolderBase onCreateViewHolder(RecyclerView recyclerView, int i) {
        Checks.checkParameter("parent", recyclerView);
        ProductViewHolder.Companion.getClass();
        ProductBinding productBinding = (ProductBinding) BindingAdapters.inflate(this.inflater, 2131558463, recyclerView, false);
        Checks.checkValue("inflate(...)", productBinding);
        // The holder gets noAds and donateAmount as they are at creation. Later changes to noAds
        // reach only holders created after the change.
        return new ProductViewHolder(productBinding, this.onItemClicked, this.noAds, this.donateAmount);
    }
}
