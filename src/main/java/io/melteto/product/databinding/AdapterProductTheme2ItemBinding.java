/*
 * Gives typed access to the views of the adapter_product_theme_2_item layout and stores the
 * ProductModel they show. It has the same set of views as the theme 1 binding, minus hasDiscount.
 * The inflate and bind overloads all reach ViewDataBinding with that layout id, which builds the
 * binding and passes the found views to the protected constructor. The view fields are final,
 * while the model changes only through the subclass's setItem, which marks it dirty and schedules
 * a rebind.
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

public abstract class AdapterProductTheme2ItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView approxWeight;

    @NonNull
    public final ProductCountingView counter;

    @NonNull
    public final LinearLayout counterLayout;

    @NonNull
    public final EachLbSwitchView eachLbSwitch;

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
     * The subclass passes 0 for _localFieldCount, because it observes no fields inside the model.
     */
    protected AdapterProductTheme2ItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView approxWeight, ProductCountingView counter, LinearLayout counterLayout,
        EachLbSwitchView eachLbSwitch, ImageView image, CardView imageLayout, LinearLayout info,
        TextView name, TextView oldPrice, ConstraintLayout parentLayout, TextView price,
        LinearLayout priceLayout, TextView priceUnit, TextView volumeUnit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.approxWeight = approxWeight;
        this.counter = counter;
        this.counterLayout = counterLayout;
        this.eachLbSwitch = eachLbSwitch;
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
     * Storing the model does not touch the views; image and priceUnit change on the next rebind.
     */
    public abstract void setItem(@Nullable ProductModel item);

    @Nullable
    public ProductModel getItem() {
        return mItem;
    }

    /**
     * Uses the default component; with a non-null root and attachToRoot false, the root still
     * supplies layout params without the view being added.
     */
    @NonNull
    public static AdapterProductTheme2ItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * component is passed through unchanged, and the layout id picks the binding to create.
     */
    @NonNull
    @Deprecated
    public static AdapterProductTheme2ItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AdapterProductTheme2ItemBinding>inflateInternal(inflater, R.layout.adapter_product_theme_2_item, root, attachToRoot, component);
    }

    /**
     * No parent is given, so the root element's layout_ attributes are not applied as layout
     * params.
     */
    @NonNull
    public static AdapterProductTheme2ItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AdapterProductTheme2ItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<AdapterProductTheme2ItemBinding>inflateInternal(inflater, R.layout.adapter_product_theme_2_item, null, false, component);
    }

    /**
     * view must be the root of an inflated adapter_product_theme_2_item layout, because lookup
     * goes by that layout id.
     */
    @NonNull
    public static AdapterProductTheme2ItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AdapterProductTheme2ItemBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (AdapterProductTheme2ItemBinding)bind(component, view, R.layout.adapter_product_theme_2_item);
    }
}
