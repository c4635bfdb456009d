package app.settings;

import checks.Checks;

import functions.ActionHandler;

import layouts.ProductBinding;

import recycler.ViewHolderBase;

public final class ProductViewHolder extends ViewHolderBase {
    public static final ResourceUtils Companion = new ResourceUtils();
    public final ProductBinding binding;
    public final ActionHandler onItemClicked;
    public final boolean isSubscribed;
    public final int stringResId;

    /**
     * The flag and resource id are fixed for the life of the holder.
     */
    public ProductViewHolder(ProductBinding productBinding, ActionHandler actionHandler, boolean z, int i) {
        Checks.checkParameter("onItemClicked", actionHandler);
        super(productBinding.root);
        this.binding = productBinding;
        this.onItemClicked = actionHandler;
        this.isSubscribed = z;
        this.stringResId = i;
    }
}
