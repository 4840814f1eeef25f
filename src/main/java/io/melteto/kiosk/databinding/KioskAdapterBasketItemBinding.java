/*
 * Declares the basket row's views and its item variable, plus the static ways to get a binding.
 * inflate builds the layout, and bind wraps a view already inflated from it. One of the two
 * subclasses, for the default and sw600dp layouts, fills the view fields and writes mItem's title
 * and quantity once setItem is called. A caller gets an instance here, then calls setItem for each
 * product the row shows.
 */
package io.melteto.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.melteto.kiosk.R;
import io.melteto.models.models.productModels.RecognizeProductModel;

/**
 * Binding for R.layout.kiosk_adapter_basket_item. A product of the basket: its title and its quantity in the cart.
 */
public abstract class KioskAdapterBasketItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView quantity;

    @NonNull
    public final TextView title;

    /**
     * Only the subclasses' setItem writes this field. getItem returns null until the first
     * setItem.
     */
    @Bindable
    protected RecognizeProductModel mItem;

    /**
     * _localFieldCount is the number of observable fields the binding watches. Both subclasses
     * pass 0, so changes inside the product object are not observed.
     */
    protected KioskAdapterBasketItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView quantity, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.quantity = quantity;
        this.title = title;
    }

    public abstract void setItem(@Nullable RecognizeProductModel item);

    @Nullable
    public RecognizeProductModel getItem() {
        return mItem;
    }

    @NonNull
    public static KioskAdapterBasketItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's app-wide default component to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskAdapterBasketItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // With attachToRoot true the row is added to root at once. A list row passes its parent
        // with false, so the parent's layout params apply but the list adds the view later.
        return ViewDataBinding.<KioskAdapterBasketItemBinding>inflateInternal(inflater, R.layout.kiosk_adapter_basket_item, root, attachToRoot, component);
    }

    @NonNull
    public static KioskAdapterBasketItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskAdapterBasketItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the layout root's layout_ attributes have nothing to resolve against
        // until the view is added somewhere.
        return ViewDataBinding.<KioskAdapterBasketItemBinding>inflateInternal(inflater, R.layout.kiosk_adapter_basket_item, null, false, component);
    }

    public static KioskAdapterBasketItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static KioskAdapterBasketItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Finds or creates the binding for a view inflated from this layout. The cast holds only
        // for views of R.layout.kiosk_adapter_basket_item.
        return (KioskAdapterBasketItemBinding) bind(component, view, R.layout.kiosk_adapter_basket_item);
    }
}
