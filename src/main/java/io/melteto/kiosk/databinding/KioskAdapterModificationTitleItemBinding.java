/*
 * Abstract binding for a row that shows a modification group's title. It exposes the title
 * TextView, keeps the bound ModificationModel in mItem, and offers static factories that inflate
 * the layout or wrap a view already inflated from it. setItem is left abstract for a subclass to
 * implement. The factories without a component argument fetch DataBindingUtil's default component
 * and hand it to the deprecated overloads that accept one.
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
import io.melteto.models.models.productModels.ModificationModel;

/**
 * Binding for R.layout.kiosk_adapter_modification_title_item. A modification group's title.
 */
public abstract class KioskAdapterModificationTitleItemBinding extends ViewDataBinding {
    /**
     * The view that shows the group's title.
     */
    @NonNull
    public final TextView title;

    /**
     * Model last passed to setItem, or null if none has been set.
     */
    @Bindable
    protected ModificationModel mItem;

    /**
     * _localFieldCount is the number of observable fields watched for changes, which the subclass
     * supplies.
     */
    protected KioskAdapterModificationTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
    }

    /**
     * Subclasses decide how the model reaches the title view.
     */
    public abstract void setItem(@Nullable ModificationModel item);

    @Nullable
    public ModificationModel getItem() {
        return mItem;
    }

    @NonNull
    public static KioskAdapterModificationTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout params and the returned root has no
        // parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskAdapterModificationTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return ViewDataBinding.<KioskAdapterModificationTitleItemBinding>inflateInternal(inflater, R.layout.kiosk_adapter_modification_title_item, root, attachToRoot, component);
    }

    @NonNull
    public static KioskAdapterModificationTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the caller must add the root to a view group.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskAdapterModificationTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<KioskAdapterModificationTitleItemBinding>inflateInternal(inflater, R.layout.kiosk_adapter_modification_title_item, null, false, component);
    }

    public static KioskAdapterModificationTitleItemBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static KioskAdapterModificationTitleItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from this layout, because the layout id is what selects the binding.
        return (KioskAdapterModificationTitleItemBinding) bind(component, view, R.layout.kiosk_adapter_modification_title_item);
    }
}
