/*
 * Abstract data binding for the error view layout, exposing its message TextView. It declares no
 * bindable variables. The inflate overloads go to inflateInternal with this layout resource, and
 * those without a component use DataBindingUtil's default one. bind casts the binding returned for
 * an existing view of this layout.
 */
package io.melteto.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.melteto.kiosk.R;

/**
 * Binding for R.layout.kiosk_layout_error_view. The error view: a message.
 */
public abstract class KioskLayoutErrorViewBinding extends ViewDataBinding {
    @NonNull
    public final TextView message;

    /**
     * _localFieldCount is forwarded to ViewDataBinding. The message reference is fixed for the
     * binding's lifetime.
     */
    protected KioskLayoutErrorViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView message) {
        super(_bindingComponent, _root, _localFieldCount);
        this.message = message;
    }

    @NonNull
    public static KioskLayoutErrorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskLayoutErrorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // attachToRoot is passed through, so the view joins root only when it is true.
        return ViewDataBinding.<KioskLayoutErrorViewBinding>inflateInternal(inflater, R.layout.kiosk_layout_error_view, root, attachToRoot, component);
    }

    @NonNull
    public static KioskLayoutErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskLayoutErrorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attaching; the caller must place getRoot() in a hierarchy.
        return ViewDataBinding.<KioskLayoutErrorViewBinding>inflateInternal(inflater, R.layout.kiosk_layout_error_view, null, false, component);
    }

    public static KioskLayoutErrorViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static KioskLayoutErrorViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from kiosk_layout_error_view.
        return (KioskLayoutErrorViewBinding) bind(component, view, R.layout.kiosk_layout_error_view);
    }
}
