/*
 * Maps the module's data-binding layouts to binding classes: a layout id together with the root
 * view's tag selects the binding, and getLayoutId maps a tag back to its id. Each layout is
 * recognised only in its "_0" variant, so a known id with any other tag throws rather than binding
 * the view with the wrong class. Views with several roots and BR id names get null here. The
 * base-adapters mapper is returned as a dependency, so it is consulted as well.
 */
package com.quadelix.sdk;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ImageTitleBinding;
import app.binding.ProgressListBindingImpl;
import app.binding.PurchaseInfoBinding;

import com.quadelix.droiddashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-binding mapper of the ads/donation module: its three layouts (the promo banner, the
 * donation dialog and a product row) to their bindings. The app's mapper lists it among its
 * dependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag is the one data binding writes on a layout's root view; a null tag fails every
        // equals check below and leads to the exception.
        Object tag = view.getTag();
        if (layoutId == R.layout.layout_app_promo) {
            if ("layout/layout_app_promo_0".equals(tag)) {
                return new ImageTitleBinding(view);
            }
            throw new IllegalArgumentException("The tag for layout_app_promo is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.dialog_donation) {
            if ("layout/dialog_donation_0".equals(tag)) {
                return new ProgressListBindingImpl(view);
            }
            throw new IllegalArgumentException("The tag for dialog_donation is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.item_product) {
            if ("layout/item_product_0".equals(tag)) {
                return new PurchaseInfoBinding(view);
            }
            throw new IllegalArgumentException("The tag for item_product is invalid. Received: " + tag);
        }
        // Null means this mapper does not know the layout, so the caller can try the other
        // mappers.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            // 0 is never a valid resource id, so it stands for an unknown tag; for example,
            // "layout/item_product_1" also falls through to 0.
            return 0;
        }
        switch (tag) {
            case "layout/layout_app_promo_0":
                return R.layout.layout_app_promo;
            case "layout/dialog_donation_0":
                return R.layout.dialog_donation;
            case "layout/item_product_0":
                return R.layout.item_product;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> list = new ArrayList<>(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }
}
