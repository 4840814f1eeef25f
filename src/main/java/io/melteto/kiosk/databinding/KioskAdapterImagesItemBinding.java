/*
 * Abstract binding for the images item layout, one page in a product's image list. It exposes the
 * ImageView, holds the image path in mImagePath, and offers static factories that inflate the
 * layout or wrap an existing view. The subclass stores each new path in setImagePath and, on its
 * next rebind, passes the path to an image-loading helper. The factories without a component
 * argument use the default component, and the ones that take a component are deprecated.
 */
package io.melteto.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.melteto.kiosk.R;

/**
 * Binding for R.layout.kiosk_adapter_images_item. A page of a product's images.
 */
public abstract class KioskAdapterImagesItemBinding extends ViewDataBinding {
    /**
     * View the path is loaded into. The subclass keeps a FrameLayout as the layout root.
     */
    @NonNull
    public final ImageView image;

    /**
     * Path last set, which may be null. It is passed to the loader as is.
     */
    @Bindable
    protected String mImagePath;

    protected KioskAdapterImagesItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView image) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }

    /**
     * Implementations record the path and request a rebind; the image loads only when that rebind
     * runs.
     */
    public abstract void setImagePath(@Nullable String imagePath);

    @Nullable
    public String getImagePath() {
        return mImagePath;
    }

    @NonNull
    public static KioskAdapterImagesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only provides layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskAdapterImagesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return ViewDataBinding.<KioskAdapterImagesItemBinding>inflateInternal(inflater, R.layout.kiosk_adapter_images_item, root, attachToRoot, component);
    }

    @NonNull
    public static KioskAdapterImagesItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must attach the root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KioskAdapterImagesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<KioskAdapterImagesItemBinding>inflateInternal(inflater, R.layout.kiosk_adapter_images_item, null, false, component);
    }

    public static KioskAdapterImagesItemBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static KioskAdapterImagesItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (KioskAdapterImagesItemBinding) bind(component, view, R.layout.kiosk_adapter_images_item);
    }
}
