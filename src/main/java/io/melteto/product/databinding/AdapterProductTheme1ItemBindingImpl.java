/*
 * Binds a ProductModel to the theme 1 item layout. The constructor collects the layout's views
 * into numbered slots and hands them to the base class; after that, only image and priceUnit
 * follow the model. setItem and invalidateAll set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the lock and, if either bit is set,
 * loads item.image into image and writes "/" plus item.priceUnitsLocalize into priceUnit.
 */
package io.melteto.product.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.melteto.product.BR;
import io.melteto.product.EachLbSwitchView;
import io.melteto.product.ProductCountingView;
import io.melteto.product.R;

public class AdapterProductTheme1ItemBindingImpl extends AdapterProductTheme1ItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slots 0 to 2 hold the tagged root,
     * image and priceUnit, so ids start at 3 and run to 14, giving the 15 slots passed to
     * mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_layout, 3);
        sViewsWithIds.put(R.id.approx_weight, 4);
        sViewsWithIds.put(R.id.info, 5);
        sViewsWithIds.put(R.id.has_discount, 6);
        sViewsWithIds.put(R.id.price_layout, 7);
        sViewsWithIds.put(R.id.old_price, 8);
        sViewsWithIds.put(R.id.price, 9);
        sViewsWithIds.put(R.id.name, 10);
        sViewsWithIds.put(R.id.volume_unit, 11);
        sViewsWithIds.put(R.id.counter_layout, 12);
        sViewsWithIds.put(R.id.counter, 13);
        sViewsWithIds.put(R.id.each_lb_switch, 14);
    }

    public AdapterProductTheme1ItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AdapterProductTheme1ItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast feeds one base constructor parameter in order. For example, slot 4
        // (approx_weight) becomes approxWeight, slot 6 (has_discount) becomes hasDiscount and slot
        // 0 becomes parentLayout; the leading 0 is the count of observed fields.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (ProductCountingView) bindings[13]
            , (LinearLayout) bindings[12]
            , (EachLbSwitchView) bindings[14]
            , (ImageView) bindings[6]
            , (ImageView) bindings[1]
            , (CardView) bindings[3]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[10]
            , (TextView) bindings[8]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[9]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[11]
            );
        this.image.setTag(null);
        this.parentLayout.setTag(null);
        this.priceUnit.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit so the first rebind fills image and priceUnit even if
        // setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing loses nothing, since 0x2 alone passes the 0x3 test
                // in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * mDirtyFlags starts with all bits set, and the constructor's invalidateAll turns it into 0x2,
     * so a new binding reports pending work until its first executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.item is accepted; any other id returns false and changes nothing, and a value that
     * is not a ProductModel throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((io.melteto.models.models.productModels.ProductModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable io.melteto.models.models.productModels.ProductModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear that item changed; requestRebind then schedules
        // executeBindings instead of running it, so several setItem calls before the next frame
        // lead to one pass.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags inside the lock means a setItem that arrives during
            // this pass sets fresh bits and causes another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemPriceUnitsLocalize = null;
        java.lang.String itemImage = null;
        io.melteto.models.models.productModels.ProductModel item = mItem;
        java.lang.String itemPriceUnitsLocalizeItemPriceUnitsLocalizeBack = null;

        // 0x3 covers both flag bits; after setItem alone the flags are 0x1, and 0x1 & 0x3 = 1, so
        // both views are refreshed.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.priceUnitsLocalize
                    itemPriceUnitsLocalize = item.getPriceUnitsLocalize();
                    // read item.image
                    itemImage = item.getImage();
                }


                // read ("/") + (item.priceUnitsLocalize)
                itemPriceUnitsLocalizeItemPriceUnitsLocalizeBack = ("/") + (itemPriceUnitsLocalize);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item, itemImage is null and is passed on as is. priceUnit gets "/" plus
            // the unit, so "kg" gives "/kg", while a null item or unit gives "/null" through
            // string concatenation.
            io.melteto.product.ImageBindingAdapterKt.loadImage(this.image, itemImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceUnit, itemPriceUnitsLocalizeItemPriceUnitsLocalizeBack);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
