/*
 * Holds one product row's PurchaseInfoBinding together with values fixed at construction: a click
 * function, a flag and an integer. ProductAdapter fills these with its noAds flag and donate
 * amount and reads them back on every bind.
 */
package app.settings;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.PurchaseInfoBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ProductViewHolder extends RecyclerView.ViewHolder {
    public static final ResourceUtils Companion = new ResourceUtils();
    public final PurchaseInfoBinding binding;
    public final Function1 onItemClicked;
    public final boolean isSubscribed;
    public final int stringResId;

    public ProductViewHolder(PurchaseInfoBinding productBinding, Function1 actionHandler, boolean z, int i) {
        super(productBinding.getRoot());
        // A null click function throws here, before any field is set.
        Intrinsics.checkNotNullParameter(actionHandler, "onItemClicked");
        this.binding = productBinding;
        this.onItemClicked = actionHandler;
        this.isSubscribed = z;
        this.stringResId = i;
    }
}
