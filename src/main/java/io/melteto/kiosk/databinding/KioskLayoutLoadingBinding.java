/*
 * Exposes the loading layout's progress bar and a nullable Boolean requesting value for data
 * binding. The static inflate and bind methods build the concrete binding from
 * R.layout.kiosk_layout_loading, either by inflating it or by wrapping a view that is already
 * inflated. The short forms pass DataBindingUtil's default component to the deprecated forms that
 * take one explicitly. setRequesting is left to the subclass, which applies the value to the view.
 */
package io.melteto.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.melteto.kiosk.R;

/**
 * Binding for R.layout.kiosk_layout_loading. A loader, shown while requesting.
 */
public abstract class KioskLayoutLoadingBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar loading;

    /**
     * Holds the last value given to setRequesting; the subclass writes it, getRequesting only
     * reads it, and it stays null until a value is set.
     */
    @Bindable
    protected Boolean mRequesting;

    protected KioskLayoutLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar loading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loading = loading;
    }

    public abstract void setRequesting(@Nullable Boolean requesting);

    @Nullable
    public Boolean getRequesting() {
        return mRequesting;
    }

    @NonNull
    public static KioskLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return ViewDataBinding.<KioskLayoutLoadingBinding>inflateInternal(inflater, R.layout.kiosk_layout_loading, root, attachToRoot, component);
    }

    @NonNull
    public static KioskLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with false leaves the views detached, so the caller must add getRoot() to
        // a parent itself.
        return ViewDataBinding.<KioskLayoutLoadingBinding>inflateInternal(inflater, R.layout.kiosk_layout_loading, null, false, component);
    }

    public static KioskLayoutLoadingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static KioskLayoutLoadingBinding bind(@NonNull View view, @Nullable Object component) {
        // The binding is chosen by this layout id, so view must be the root of
        // R.layout.kiosk_layout_loading for the cast to hold.
        return (KioskLayoutLoadingBinding) bind(component, view, R.layout.kiosk_layout_loading);
    }
}
