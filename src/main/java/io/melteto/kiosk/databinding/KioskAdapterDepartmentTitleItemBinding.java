/*
 * Abstract binding for a row that shows one department's title. It exposes the single TextView,
 * keeps the bound DepartmentModel in mItem, and offers static factories that inflate the layout or
 * wrap an existing view. The subclass implements setItem by storing the model and scheduling a
 * rebind, which copies the model's title into the view. The factories without a component argument
 * pass the default component, and the versions that take one are deprecated.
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
import io.melteto.models.models.departmentModels.DepartmentModel;

/**
 * Binding for R.layout.kiosk_adapter_department_title_item. A department's title.
 */
public abstract class KioskAdapterDepartmentTitleItemBinding extends ViewDataBinding {
    /**
     * This is the only view in the layout. In the subclass it is also the root, so there is no
     * container field.
     */
    @NonNull
    public final TextView title;

    /**
     * Null is allowed, and a rebind then clears the title text.
     */
    @Bindable
    protected DepartmentModel mItem;

    /**
     * _localFieldCount counts the observable fields that are watched. The subclass passes 0, so
     * changes inside the model never refresh the view by themselves.
     */
    protected KioskAdapterDepartmentTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
    }

    /**
     * Implementations store the model and request a rebind; the text changes only when that rebind
     * runs.
     */
    public abstract void setItem(@Nullable DepartmentModel item);

    @Nullable
    public DepartmentModel getItem() {
        return mItem;
    }

    @NonNull
    public static KioskAdapterDepartmentTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only provides layout params and the returned root has no
        // parent yet.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskAdapterDepartmentTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return ViewDataBinding.<KioskAdapterDepartmentTitleItemBinding>inflateInternal(inflater, R.layout.kiosk_adapter_department_title_item, root, attachToRoot, component);
    }

    @NonNull
    public static KioskAdapterDepartmentTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must add the root to a view group.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskAdapterDepartmentTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<KioskAdapterDepartmentTitleItemBinding>inflateInternal(inflater, R.layout.kiosk_adapter_department_title_item, null, false, component);
    }

    public static KioskAdapterDepartmentTitleItemBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static KioskAdapterDepartmentTitleItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must carry this layout's binding tag, because the subclass finds its view by
        // tag.
        return (KioskAdapterDepartmentTitleItemBinding) bind(component, view, R.layout.kiosk_adapter_department_title_item);
    }
}
