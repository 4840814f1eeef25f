/*
 * Keeps the theme 2 item layout in step with a ProductModel. The constructor sorts the layout's
 * views into 14 slots and passes them to the base class; from then on, the model drives only image
 * and priceUnit. setItem and invalidateAll record bits in mDirtyFlags and request a rebind.
 * executeBindings swaps the bits out under the lock and, when either is set, loads item.image and
 * shows "/" followed by item.priceUnitsLocalize.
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

public class AdapterProductTheme2ItemBindingImpl extends AdapterProductTheme2ItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 0 to 2 go to the tagged root, image and priceUnit, and the eleven ids take slots 3 to
     * 13, so mapBindings is given 14.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_layout, 3);
        sViewsWithIds.put(R.id.info, 4);
        sViewsWithIds.put(R.id.approx_weight, 5);
        sViewsWithIds.put(R.id.price_layout, 6);
        sViewsWithIds.put(R.id.old_price, 7);
        sViewsWithIds.put(R.id.price, 8);
        sViewsWithIds.put(R.id.name, 9);
        sViewsWithIds.put(R.id.volume_unit, 10);
        sViewsWithIds.put(R.id.counter_layout, 11);
        sViewsWithIds.put(R.id.counter, 12);
        sViewsWithIds.put(R.id.each_lb_switch, 13);
    }

    public AdapterProductTheme2ItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private AdapterProductTheme2ItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order. For example, slot 5 (approx_weight)
        // becomes approxWeight, and slot 12 (counter) becomes counter.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (ProductCountingView) bindings[12]
            , (LinearLayout) bindings[11]
            , (EachLbSwitchView) bindings[13]
            , (ImageView) bindings[1]
            , (CardView) bindings[3]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[9]
            , (TextView) bindings[7]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[8]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[10]
            );
        this.image.setTag(null);
        this.parentLayout.setTag(null);
        this.priceUnit.setTag(null);
        setRootTag(root);
        // Forces a complete first pass, so image and priceUnit are set even if no model ever
        // arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting a pending 0x1 bit is harmless, because executeBindings treats 0x2
                // alone as reason to refresh everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true from construction, since invalidateAll leaves 0x2, until executeBindings clears
     * the flags; it reports true again after each setItem.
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
     * Any variable id other than BR.item is refused with false; a non-ProductModel value for item
     * fails its cast with ClassCastException.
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
        // requestRebind defers executeBindings to a later frame, so setting several items in a row
        // still leads to a single refresh.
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
            // The flags are copied and zeroed under the lock, so a concurrent setItem raises new
            // bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemPriceUnitsLocalize = null;
        java.lang.String itemImage = null;
        io.melteto.models.models.productModels.ProductModel item = mItem;
        java.lang.String itemPriceUnitsLocalizeItemPriceUnitsLocalizeBack = null;

        // The mask 0x3 matches either bit; after only invalidateAll the flags are 0x2, and 0x2 &
        // 0x3 = 2, which is non-zero.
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
            // A null item leaves itemImage null for loadImage and makes priceUnit read "/null"; a
            // unit of "lb" gives "/lb".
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
