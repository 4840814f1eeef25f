/*
 * Abstract binding for the checkout user-field row. It exposes the label and input views as public
 * fields, keeps the bound CheckoutUserFieldsModel in mItem, and offers static factories that
 * either inflate the layout or wrap a view that is already inflated. Subclasses implement setItem
 * so that it marks the binding dirty; a later rebind copies the model's title into the label, and
 * no binding code ever fills the EditText. Callers hold this abstract type, so the same code works
 * with either the default or the sw600dp subclass.
 */
package io.melteto.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.melteto.kiosk.R;
import io.melteto.kiosk.model.checkoutModels.CheckoutUserFieldsModel;

/**
 * Binding for R.layout.kiosk_adapter_checkout_user_fields_item. A checkout field: its label (the value is the adapter's).
 */
public abstract class KioskAdapterCheckoutUserFieldsItemBinding extends ViewDataBinding {
    /**
     * Label view. Its text changes only when a rebind runs after setItem or invalidateAll.
     */
    @NonNull
    public final TextView title;

    /**
     * Input field with no expression bound to it. Typed text stays in the view, and reading it
     * into a model is left to whoever holds this binding.
     */
    @NonNull
    public final EditText value;

    /**
     * Model last passed to setItem. It may be null, and the label is then cleared on the next
     * rebind.
     */
    @Bindable
    protected CheckoutUserFieldsModel mItem;

    /**
     * _localFieldCount is the number of observable fields the binding watches. Both subclasses
     * pass 0.
     */
    protected KioskAdapterCheckoutUserFieldsItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, EditText value) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.value = value;
    }

    /**
     * Implementations store the model and schedule a rebind. The label is not updated before that
     * rebind runs.
     */
    public abstract void setItem(@Nullable CheckoutUserFieldsModel item);

    @Nullable
    public CheckoutUserFieldsModel getItem() {
        return mItem;
    }

    @NonNull
    public static KioskAdapterCheckoutUserFieldsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component. With attachToRoot false, root only supplies layout
        // params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskAdapterCheckoutUserFieldsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // The version that takes a component is deprecated, and the other overloads pass
        // DataBindingUtil's default component into it.
        return ViewDataBinding.<KioskAdapterCheckoutUserFieldsItemBinding>inflateInternal(inflater, R.layout.kiosk_adapter_checkout_user_fields_item, root, attachToRoot, component);
    }

    @NonNull
    public static KioskAdapterCheckoutUserFieldsItemBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent, so the caller must add the returned root to a view group.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskAdapterCheckoutUserFieldsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<KioskAdapterCheckoutUserFieldsItemBinding>inflateInternal(inflater, R.layout.kiosk_adapter_checkout_user_fields_item, null, false, component);
    }

    public static KioskAdapterCheckoutUserFieldsItemBinding bind(@NonNull View view) {
        // Wraps a view that was already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static KioskAdapterCheckoutUserFieldsItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must carry this layout's binding tags, because the subclasses find their views
        // by tag.
        return (KioskAdapterCheckoutUserFieldsItemBinding) bind(component, view, R.layout.kiosk_adapter_checkout_user_fields_item);
    }
}
