/*
 * Declares the view and the item variable of the category title row, with the static factories
 * that inflate the layout or bind an existing view of it. The implementation class fills title and
 * writes the category's title when setItem is called. A caller inflates or binds first, then sets
 * the ObjectModel to show.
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
import io.melteto.models.models.productModels.ObjectModel;

/**
 * Binding for R.layout.kiosk_adapter_category_title_item. A category's title.
 */
public abstract class KioskAdapterCategoryTitleItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;

    /**
     * Only setItem in the implementation writes this field. It stays null until then, and getItem
     * returns it as is.
     */
    @Bindable
    protected ObjectModel mItem;

    /**
     * The implementation passes 0 for _localFieldCount, so the ObjectModel is read on each bind
     * but never watched for changes.
     */
    protected KioskAdapterCategoryTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
    }

    public abstract void setItem(@Nullable ObjectModel item);

    @Nullable
    public ObjectModel getItem() {
        return mItem;
    }

    @NonNull
    public static KioskAdapterCategoryTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component and defers to the overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskAdapterCategoryTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // When attachToRoot is true, root gets the new view at once. Otherwise root only supplies
        // layout params, and the caller adds the view.
        return ViewDataBinding.<KioskAdapterCategoryTitleItemBinding>inflateInternal(inflater, R.layout.kiosk_adapter_category_title_item, root, attachToRoot, component);
    }

    @NonNull
    public static KioskAdapterCategoryTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskAdapterCategoryTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The view is built without a parent, so layout_ attributes on the layout's root wait
        // until the view is placed in a container.
        return ViewDataBinding.<KioskAdapterCategoryTitleItemBinding>inflateInternal(inflater, R.layout.kiosk_adapter_category_title_item, null, false, component);
    }

    public static KioskAdapterCategoryTitleItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static KioskAdapterCategoryTitleItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Returns the binding attached to view, creating one if needed. The cast is valid only for
        // views of R.layout.kiosk_adapter_category_title_item.
        return (KioskAdapterCategoryTitleItemBinding) bind(component, view, R.layout.kiosk_adapter_category_title_item);
    }
}
