/*
 * Renders a basket row for the sw600dp layout, in the same way as the default row class. The
 * constructor maps three views and calls invalidateAll. setItem records the product and sets dirty
 * flag 0x1. executeBindings clears the flags and then sets the title and the quantity. The product
 * is not observed, so editing it in place shows only after setItem or invalidateAll is called
 * again.
 */
package io.melteto.kiosk.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.melteto.kiosk.BR;
import io.melteto.kiosk.R;

/**
 * layout-sw600dp/kiosk_adapter_basket_item: the views with expressions carry tags binding_N and are found by tag; the others by id.
 */
public class KioskAdapterBasketItemBindingSw600dpImpl extends KioskAdapterBasketItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public KioskAdapterBasketItemBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The three mapped slots are the root LinearLayout at 0, the title at 1 and the quantity
        // at 2. These indices drive the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private KioskAdapterBasketItemBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the lookup tags frees the views' tags. setRootTag records this binding on the
        // root, where bind looks for it.
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.quantity.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the invalidate bit (0x2) is set, which is enough for the 0x3 test in
                // executeBindings to rewrite both texts, null until an item is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any dirty bit still set means a bind is scheduled and has not run yet.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.item is accepted. Other ids return false, so a caller can tell the variable does
        // not belong to this layout.
        if (BR.item == variableId) {
            setItem((io.melteto.models.models.productModels.RecognizeProductModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable io.melteto.models.models.productModels.RecognizeProductModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // executeBindings reads and clears the flags under this same lock, possibly on a later
            // frame, so the bit survives until it is consumed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no watched fields, every call returns false and nothing triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a copy and resetting to 0 first lets a setItem arriving mid-bind schedule one
            // more pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        io.melteto.models.models.productModels.RecognizeProductModel item = mItem;
        java.lang.String itemTitle = null;
        java.lang.String itemQuantityInCartStripTrailingZerosToPlainString = null;

        // The 0x3 mask matches a changed item or a full invalidate, and both read the same values.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read itemTitle
                    itemTitle = item.getTitle();
                }
        }

        // For a quantity of 3.00 the row shows "3", and for 0.50 it shows "0.5". A missing item or
        // quantity leaves the text null, which displays as empty.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read itemQuantityInCartStripTrailingZerosToPlainString
                    if (item.getQuantityInCart() != null) {
                        // read item.quantityInCart.stripTrailingZeros().toPlainString()
                        itemQuantityInCartStripTrailingZerosToPlainString = item.getQuantityInCart().stripTrailingZeros().toPlainString();
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemTitle);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.quantity, itemQuantityInCartStripTrailingZerosToPlainString);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
