/*
 * Exposes the state layout's RecyclerView and progress bar, plus two bindable values: the list's
 * adapter and a requesting flag. Each value can be read here and is set through an abstract setter
 * that the concrete binding implements. The static inflate and bind methods build the binding from
 * R.layout.kiosk_layout_state, either by inflating it or by wrapping an existing view. The short
 * forms pass DataBindingUtil's default component to the deprecated forms that take one.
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
import androidx.recyclerview.widget.RecyclerView;

import io.melteto.kiosk.R;

/**
 * Binding for R.layout.kiosk_layout_state. A list (its adapter) with a loader shown while requesting.
 */
public abstract class KioskLayoutStateBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ProgressBar loading;

    /**
     * Raw Adapter type, so an adapter of any view holder type fits; it is null until setAdapter is
     * called.
     */
    @Bindable
    protected RecyclerView.Adapter mAdapter;

    @Bindable
    protected Boolean mRequesting;

    /**
     * The views arrive already found and cast by the subclass; _localFieldCount is the number of
     * observable fields the subclass tracks.
     */
    protected KioskLayoutStateBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView list, ProgressBar loading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.loading = loading;
    }

    public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);

    @Nullable
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public abstract void setRequesting(@Nullable Boolean requesting);

    @Nullable
    public Boolean getRequesting() {
        return mRequesting;
    }

    @NonNull
    public static KioskLayoutStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskLayoutStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return ViewDataBinding.<KioskLayoutStateBinding>inflateInternal(inflater, R.layout.kiosk_layout_state, root, attachToRoot, component);
    }

    @NonNull
    public static KioskLayoutStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskLayoutStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with false leaves the views detached, so the caller must add getRoot() to
        // a parent itself.
        return ViewDataBinding.<KioskLayoutStateBinding>inflateInternal(inflater, R.layout.kiosk_layout_state, null, false, component);
    }

    public static KioskLayoutStateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static KioskLayoutStateBinding bind(@NonNull View view, @Nullable Object component) {
        // The binding is chosen by this layout id, so view must be the root of
        // R.layout.kiosk_layout_state for the cast to hold.
        return (KioskLayoutStateBinding) bind(component, view, R.layout.kiosk_layout_state);
    }
}
