/*
 * Wraps the views of the adapter_product_theme_3_item layout in typed fields and holds the
 * ProductModel they display. Unlike the theme 1 and theme 2 bindings, it has a single
 * eachLbWithCounter view in place of approxWeight, counter, counterLayout and eachLbSwitch. Each
 * inflate and bind overload reaches ViewDataBinding with this layout id, which builds the binding
 * and fills the final fields through the protected constructor. The model changes only through the
 * subclass's setItem.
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
import io.melteto.product.EachLbWithCounterView;
import io.melteto.product.R;

public abstract class AdapterProductTheme3ItemBinding extends ViewDataBinding {
    @NonNull
    public final EachLbWithCounterView eachLbWithCounter;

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
     * _localFieldCount is 0 from the subclass, because no observable field of the model is
     * watched.
     */
    protected AdapterProductTheme3ItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EachLbWithCounterView eachLbWithCounter, ImageView image, CardView imageLayout,
        LinearLayout info, TextView name, TextView oldPrice, ConstraintLayout parentLayout,
        TextView price, LinearLayout priceLayout, TextView priceUnit, TextView volumeUnit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eachLbWithCounter = eachLbWithCounter;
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
     * Records the model and marks it dirty; the views update on a later rebind.
     */
    public abstract void setItem(@Nullable ProductModel item);

    @Nullable
    public ProductModel getItem() {
        return mItem;
    }

    /**
     * Inflates with the default component; a non-null root with attachToRoot false still gives the
     * view its layout params.
     */
    @NonNull
    public static AdapterProductTheme3ItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component is forwarded unchanged, and the layout id selects the binding.
     */
    @NonNull
    @Deprecated
    public static AdapterProductTheme3ItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AdapterProductTheme3ItemBinding>inflateInternal(inflater, R.layout.adapter_product_theme_3_item, root, attachToRoot, component);
    }

    @NonNull
    public static AdapterProductTheme3ItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Without a parent, the root element's layout_ attributes are dropped, and the caller attaches
     * the view itself.
     */
    @NonNull
    @Deprecated
    public static AdapterProductTheme3ItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<AdapterProductTheme3ItemBinding>inflateInternal(inflater, R.layout.adapter_product_theme_3_item, null, false, component);
    }

    /**
     * Expects the root view of an inflated adapter_product_theme_3_item layout, since the binding
     * is found by layout id.
     */
    @NonNull
    public static AdapterProductTheme3ItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AdapterProductTheme3ItemBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (AdapterProductTheme3ItemBinding)bind(component, view, R.layout.adapter_product_theme_3_item);
    }
}
