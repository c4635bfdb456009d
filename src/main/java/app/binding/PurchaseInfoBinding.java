/*
 * Binds one product row. A single text view shows a purchase line built from purchaseInfo,
 * quantity and trial, and once the product is purchased the view is dimmed, disabled and given a
 * start drawable. The setters and setVariable (ids 29, 31 and 41) set dirty bits 1, 4 and 8 and
 * request a rebind; invalidateAll sets bit 16. executeBindings snapshots and clears the bits,
 * works out the text, alpha, drawable and enabled state, and applies only the parts whose masks
 * match. Taps go through clickListener to _internalCallbackOnClick, which hands the item to
 * purchaseHelper.
 */
package app.binding;

import app.settings.ProductViewHolder;
import app.settings.ResourceUtils;

import app.settings.items.ProductType;
import app.settings.items.SettingsItem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.quadelix.droiddashcam.generated.callback.OnClickListener;



public final class PurchaseInfoBinding
        extends ViewDataBinding
        implements OnClickListener.Listener {

    public static final int DEFAULT_FLAG = 0;

    public final OnClickListener clickListener;

    public long dirtyFlags;
    public final TextView label;
    public int quantity;
    public boolean trial;
    public SettingsItem purchaseInfo;
    /**
     * This field has no setter and no dirty bit; it is read only when the row is tapped, so it can
     * be assigned directly at any time.
     */
    public ProductViewHolder purchaseHelper;

    public PurchaseInfoBinding(View root) {
        this(root, mapBindings(null, root, 1, null, null));
    }

    private PurchaseInfoBinding(View root, Object[] bindings) {
        super(null, root, DEFAULT_FLAG);
        dirtyFlags = -1L;

        label = (TextView) bindings[0];
        label.setTag(null);
        setRootTag(root);
        // The first rebind that invalidateAll's bit 16 triggers attaches this listener to the
        // label.
        clickListener = new OnClickListener(this, 0);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    public final void setQuantity(int quantity) {
        this.quantity = quantity;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(29);
        requestRebind();
    }

    public final void setTrial(boolean trial) {
        this.trial = trial;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(31);
        requestRebind();
    }

    public final void setPurchaseInfo(SettingsItem purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(41);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long fields;
        synchronized (this) {
            fields = dirtyFlags;
            dirtyFlags = 0L;
        }
        int quantity = this.quantity;
        boolean trial = this.trial;
        SettingsItem purchaseInfo = this.purchaseInfo;

        // Mask 29 is 16 + 8 + 4 + 1, so a change to quantity, trial or purchaseInfo, or a full
        // rebind, recomputes the text. Bit 64 then records that purchaseInfo is non-null.
        long bindings1 = fields & 29L;
        boolean hasInfo;
        boolean purchased;
        Drawable drawable;
        float alpha;
        if (bindings1 != 0L) {
            hasInfo = purchaseInfo != null;

            if (bindings1 != 0L) {
                fields |= hasInfo ? 64L : 32L;
            }

            // Mask 24 is the purchaseInfo bit plus the full-rebind bit and drives the purchased
            // look; bit 4096 records that info exists, for the enabled calculation below.
            if ((fields & 24L) != 0L) {
                fields |= hasInfo ? 4096L : 2048L;
            }

            long bindings2 = fields & 24L;
            if (bindings2 != 0L) {
                // A purchased item gets the drawable and alpha 0.6; any other item gets no
                // drawable and full alpha 1.0.
                purchased = purchaseInfo != null ? purchaseInfo.purchased : false;

                if (bindings2 != 0L) {
                    fields |= purchased ? 1280L : 640L;
                }
                drawable = purchased ? AppCompatResources.getDrawable(label.getContext(), 2131230889) : null;
                alpha = purchased ? 0.6F : 1.0F;
            } else {
                drawable = null;
                alpha = 0.0F;
                purchased = false;
            }
        } else {
            drawable = null;
            alpha = 0.0F;
            purchased = false;
            hasInfo = false;
        }

        String text;
        // Bit 64 is set above only when purchaseInfo is non-null, so the dereferences in this
        // branch cannot meet null.
        if ((fields & 64L) != 0L) {
            Context context = getRoot().getContext();
            String productId = purchaseInfo.productId;

            if (!trial) {
                if (purchaseInfo.type == ProductType.IAP) {
                    // Only the digits of the product id count as its amount.
                    StringBuilder builder = new StringBuilder();
                    int length = productId.length();
                    for (int i = 0; i < length; i++) {
                        char character = productId.charAt(i);
                        if (Character.isDigit(character)) {
                            builder.append(character);
                        }
                    }
                    String digits = builder.toString();
                    // Example: for a product id whose digits are "5", quantity 10 gives 5 < 10 and
                    // the four-argument string; quantity 3 gives the five-argument form with an
                    // extra resource string. A product id with no digits makes parseInt throw
                    // NumberFormatException.
                    if (Integer.parseInt(digits) < quantity) {
                        text = context.getString(2131952012, context.getString(2131951740),
                                purchaseInfo.price, ResourceUtils.getStringByName(context, productId));
                    } else {
                        text = context.getString(2131952013, context.getString(2131951740),
                                purchaseInfo.price, ResourceUtils.getStringByName(context, productId),
                                context.getString(2131951733));
                    }
                } else {
                    text = context.getString(2131952013, context.getString(2131951740),
                            purchaseInfo.price, ResourceUtils.getStringByName(context, productId),
                            context.getString(2131951733));
                }
            } else {
                // Trial rows use the four-argument form, as do IAP rows whose amount is below
                // quantity; non-IAP rows that are not trials use the five-argument form.
                text = context.getString(2131952012, context.getString(2131951740),
                        purchaseInfo.price, ResourceUtils.getStringByName(context, productId));
            }
        } else {
            text = null;
        }

        long bindings3 = 29L & fields;
        // Without product info the label shows an empty string rather than null.
        String displayText = bindings3 != 0L ? (!hasInfo ? "" : text) : null;
        long bindings4 = fields & 24L;
        // The row is enabled only when mask 24 matches, info exists and the item is not purchased;
        // every other case disables it.
        boolean enabled = bindings4 != 0L && hasInfo ? ((4096L & fields) != 0L ? !purchased : false) : false;

        if (bindings4 != 0L) {
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                label.setAlpha(alpha);
            }

            label.setEnabled(enabled);
            TextView view = label;
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            // Only the start drawable is replaced; the other three are kept.
            Drawable[] compoundDrawables = view.getCompoundDrawables();
            view.setCompoundDrawables(drawable, compoundDrawables[1],
                    compoundDrawables[2], compoundDrawables[3]);
        }

        // The listener is attached only on a full rebind (bit 16), not on each data change.
        if ((fields & 16L) != 0L) {
            label.setOnClickListener(clickListener);
        }

        if (bindings3 != 0L) {
            TextViewBindingAdapter.setText(label, displayText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != DEFAULT_FLAG;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId == 29) {
            // An argument of the wrong type throws ClassCastException, and a null Integer or
            // Boolean throws on unboxing.
            setQuantity((Integer) variable);
        } else if (variableId == 31) {
            setTrial((Boolean) variable);
        } else if (variableId == 41) {
            setPurchaseInfo((SettingsItem) variable);
        } else {
            return false;
        }
        return true;
    }

    /** A tap on the row buys the product (the holder's click action). */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ProductViewHolder holder = this.purchaseHelper;
        SettingsItem item = this.purchaseInfo;
        // Both the helper and the item must be present; a tap made before either is assigned does
        // nothing.
        if (holder != null && item != null) {
            holder.onItemClicked.invoke(item);
        }
    }
}
