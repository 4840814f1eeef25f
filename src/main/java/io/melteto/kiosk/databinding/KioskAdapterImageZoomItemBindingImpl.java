/*
 * Concrete binding for the zoom image layout, a FrameLayout root that holds the ImageView. The
 * constructor finds both views by tag, clears the tags and marks a full rebind. setImagePath
 * stores the path, sets a dirty bit under a lock and requests a rebind. executeBindings takes and
 * clears the bits and, if either is set, passes the image view and the path to
 * ImageBindingAdapterKt.loadImage. The path is passed without a null check, so how a null path is
 * handled is up to loadImage.
 */
package io.melteto.kiosk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.melteto.kiosk.BR;
import io.melteto.kiosk.R;

/**
 * layout/kiosk_adapter_image_zoom_item: the views with expressions carry tags binding_N and are found by tag; the others by id.
 */
public class KioskAdapterImageZoomItemBindingImpl extends KioskAdapterImageZoomItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because both views are found by their tags and none by id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public KioskAdapterImageZoomItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the FrameLayout root at 0 and the ImageView at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private KioskAdapterImageZoomItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags are cleared once the views are found, so they are free for other use.
        this.image.setTag(null);
        // Stores this binding on the root for later bind calls on the same view.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 forces a full refresh; since the rebind masks with 0x3, replacing a pending
                // 0x1 changes nothing.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until the first rebind, because the field starts with all bits set and the
            // constructor leaves 0x2.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.imagePath is accepted, and other ids return false. A non-String value throws
        // ClassCastException.
        if (BR.imagePath == variableId) {
            setImagePath((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setImagePath(@Nullable java.lang.String ImagePath) {
        // The path is written before the flag, so the scheduled rebind loads the new path.
        this.mImagePath = ImagePath;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.imagePath);
        // This is deferred; executePendingBindings runs the load immediately.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so a change is never reported.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // An atomic take-and-clear means a path set during this pass raises a new bit and
            // schedules another load.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the lock, so the newest path is used. Example: flags are 0x2 after
        // construction and 0x3 after setImagePath, and both pass the 0x3 mask.
        java.lang.String imagePath = mImagePath;
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1
            io.melteto.product.ImageBindingAdapterKt.loadImage(this.image, imagePath);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): imagePath
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
