/*
 * Ties a ProductModel to the theme 3 item layout. The constructor fills 11 view slots and hands
 * them to the base class, and only image and priceUnit follow the model afterwards. setItem and
 * invalidateAll mark bits in mDirtyFlags and request a rebind. executeBindings takes and resets
 * those bits under the lock and, when either is set, loads item.image into image and writes "/"
 * plus item.priceUnitsLocalize into priceUnit.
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
import io.melteto.product.EachLbWithCounterView;
import io.melteto.product.R;

public class AdapterProductTheme3ItemBindingImpl extends AdapterProductTheme3ItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 3 to 10 after the three tagged views in slots 0 to 2 (root, image,
     * priceUnit), giving the count of 11 used by mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_layout, 3);
        sViewsWithIds.put(R.id.info, 4);
        sViewsWithIds.put(R.id.price_layout, 5);
        sViewsWithIds.put(R.id.old_price, 6);
        sViewsWithIds.put(R.id.price, 7);
        sViewsWithIds.put(R.id.name, 8);
        sViewsWithIds.put(R.id.volume_unit, 9);
        sViewsWithIds.put(R.id.each_lb_with_counter, 10);
    }

    public AdapterProductTheme3ItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AdapterProductTheme3ItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in the base constructor's parameter order; for example, slot 10
        // (each_lb_with_counter) becomes eachLbWithCounter, and slot 8 (name) becomes name.
        super(bindingComponent, root, 0
            , (EachLbWithCounterView) bindings[10]
            , (ImageView) bindings[1]
            , (CardView) bindings[3]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[9]
            );
        this.image.setTag(null);
        this.parentLayout.setTag(null);
        this.priceUnit.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first rebind sets image and priceUnit even with no model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags with 0x2 drops nothing, because that bit alone makes
                // executeBindings refresh both views.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true while any flag bit remains; because of the constructor's invalidateAll, a new
     * binding is pending until its first pass.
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
     * Accepts only BR.item and returns false for other ids; casting a non-ProductModel value
     * throws ClassCastException.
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
        // The rebind is only scheduled, so repeated setItem calls within one frame end in a single
        // executeBindings.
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
            // Copying and zeroing the flags in one locked step lets a setItem made during this
            // pass start the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemPriceUnitsLocalize = null;
        java.lang.String itemImage = null;
        io.melteto.models.models.productModels.ProductModel item = mItem;
        java.lang.String itemPriceUnitsLocalizeItemPriceUnitsLocalizeBack = null;

        // Either bit triggers the update; for example, flags 0x3 after invalidateAll followed by
        // setItem still lead to one refresh.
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
            // A null item passes a null image to loadImage and sets priceUnit to "/null"; a unit
            // of "pcs" gives "/pcs".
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
