/*
 * Exposes the views of the adapter_product_theme_1_item layout as typed fields and holds the
 * ProductModel they show. Every static inflate and bind overload ends in a ViewDataBinding call
 * keyed by that layout id, which builds the binding and passes the views it found to the protected
 * constructor. The view fields are fixed once built, while the model changes only through setItem,
 * which a subclass implements to record the change and schedule a rebind. getItem returns whatever
 * was last stored.
 */
package io.melteto.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.melteto.models.models.productModels.ProductModel;
import io.melteto.product.EachLbSwitchView;
import io.melteto.product.ProductCountingView;
import io.melteto.product.R;

public abstract class AdapterProductTheme1ItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView approxWeight;

    @NonNull
    public final ProductCountingView counter;

    @NonNull
    public final LinearLayout counterLayout;

    @NonNull
    public final EachLbSwitchView eachLbSwitch;

    @NonNull
    public final ImageView hasDiscount;

    @NonNull
    public final ImageView image;

    @NonNull
    public final CardView imageLayout;

    @NonNull
    public final LinearLayout info;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView oldPrice;

    @NonNull
    public final ConstraintLayout parentLayout;

    @NonNull
    public final TextView price;

    @NonNull
    public final LinearLayout priceLayout;

    @NonNull
    public final TextView priceUnit;

    @NonNull
    public final TextView volumeUnit;

    @Bindable
    protected ProductModel mItem;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields to track;
     * AdapterProductTheme1ItemBindingImpl passes 0 because it watches nothing inside the model.
     */
    protected AdapterProductTheme1ItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView approxWeight, ProductCountingView counter, LinearLayout counterLayout,
        EachLbSwitchView eachLbSwitch, ImageView hasDiscount, ImageView image, CardView imageLayout,
        LinearLayout info, TextView name, TextView oldPrice, ConstraintLayout parentLayout, TextView price,
        LinearLayout priceLayout, TextView priceUnit, TextView volumeUnit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.approxWeight = approxWeight;
        this.counter = counter;
        this.counterLayout = counterLayout;
        this.eachLbSwitch = eachLbSwitch;
        this.hasDiscount = hasDiscount;
        this.image = image;
        this.imageLayout = imageLayout;
        this.info = info;
        this.name = name;
        this.oldPrice = oldPrice;
        this.parentLayout = parentLayout;
        this.price = price;
        this.priceLayout = priceLayout;
        this.priceUnit = priceUnit;
        this.volumeUnit = volumeUnit;
    }

    /**
     * Implementations store the model and mark it dirty; the views change on the following rebind,
     * not inside this call.
     */
    public abstract void setItem(@Nullable ProductModel item);

    /**
     * Returns the stored model even when its bindings are still pending, so the views may not show
     * it yet.
     */
    @Nullable
    public ProductModel getItem() {
        return mItem;
    }

    /**
     * Uses the default component; a non-null root with attachToRoot false still gives the new root
     * view layout params, as LayoutInflater does.
     */
    @NonNull
    public static AdapterProductTheme1ItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component is only handed on to ViewDataBinding; the layout id alone decides which
     * binding is built.
     */
    @NonNull
    @Deprecated
    public static AdapterProductTheme1ItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AdapterProductTheme1ItemBinding>inflateInternal(inflater, R.layout.adapter_product_theme_1_item, root, attachToRoot, component);
    }

    /**
     * With no parent, the root element's layout_ attributes do not become layout params, and the
     * caller must attach the view itself.
     */
    @NonNull
    public static AdapterProductTheme1ItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AdapterProductTheme1ItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<AdapterProductTheme1ItemBinding>inflateInternal(inflater, R.layout.adapter_product_theme_1_item, null, false, component);
    }

    /**
     * view should be the root of an inflated adapter_product_theme_1_item layout, because the
     * binding is looked up by that layout id.
     */
    @NonNull
    public static AdapterProductTheme1ItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AdapterProductTheme1ItemBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (AdapterProductTheme1ItemBinding)bind(component, view, R.layout.adapter_product_theme_1_item);
    }
}
