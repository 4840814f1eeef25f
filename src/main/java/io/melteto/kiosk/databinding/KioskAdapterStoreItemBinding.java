/*
 * Abstract data binding for a store list item. It exposes the address and title TextViews and
 * holds the StoreModel last given through setItem, which a subclass implements and which getItem
 * returns. The inflate overloads go to inflateInternal with this layout resource; the overloads
 * without a component pass DataBindingUtil's default one. bind casts the binding that
 * ViewDataBinding returns for an existing view of this layout.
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
import io.melteto.models.models.storeModels.StoreModel;

/**
 * Binding for R.layout.kiosk_adapter_store_item. A store: its title and address.
 */
public abstract class KioskAdapterStoreItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView address;

    @NonNull
    public final TextView title;

    @Bindable
    protected StoreModel mItem;

    /**
     * _localFieldCount is passed to ViewDataBinding as the number of observable fields to track.
     * The two view references are fixed for the binding's lifetime.
     */
    protected KioskAdapterStoreItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView address, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.address = address;
        this.title = title;
    }

    /**
     * Implementations store the item and schedule a rebind. The view text changes in the next
     * binding pass, not during this call.
     */
    public abstract void setItem(@Nullable StoreModel item);

    @Nullable
    public StoreModel getItem() {
        return mItem;
    }

    @NonNull
    public static KioskAdapterStoreItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskAdapterStoreItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // attachToRoot is passed through, so the inflated item is added to root only when it is
        // true.
        return ViewDataBinding.<KioskAdapterStoreItemBinding>inflateInternal(inflater, R.layout.kiosk_adapter_store_item, root, attachToRoot, component);
    }

    @NonNull
    public static KioskAdapterStoreItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated item is not attached anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskAdapterStoreItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false mean the caller must add getRoot() to a hierarchy itself.
        return ViewDataBinding.<KioskAdapterStoreItemBinding>inflateInternal(inflater, R.layout.kiosk_adapter_store_item, null, false, component);
    }

    public static KioskAdapterStoreItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static KioskAdapterStoreItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from kiosk_adapter_store_item, so the binding
        // returned for it is of this type.
        return (KioskAdapterStoreItemBinding) bind(component, view, R.layout.kiosk_adapter_store_item);
    }
}
