/*
 * Keeps the loading bar's visibility in step with the requesting value. setRequesting stores the
 * value, sets dirty bit 0x1 and asks for a rebind. executeBindings later takes and clears the bits
 * under the object's lock and sets the bar to VISIBLE or GONE. invalidateAll sets bit 0x2 as a
 * full refresh, and the mask 0x3 reacts to either bit.
 */
package io.melteto.kiosk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.melteto.kiosk.BR;
import io.melteto.kiosk.R;

/**
 * layout/kiosk_layout_loading: the views with expressions carry tags binding_N and are found by tag; the others by id.
 */
public class KioskLayoutLoadingBindingImpl extends KioskLayoutLoadingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public KioskLayoutLoadingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array: slot 0 holds the root FrameLayout and slot 1 the
        // progress bar, and the private constructor casts them in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private KioskLayoutLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.loading.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops a pending requesting bit; nothing is lost
                // because 0x2 alone passes the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Any other variable id returns false and changes nothing, so the caller learns the
        // variable was not taken.
        if (BR.requesting == variableId) {
            setRequesting((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRequesting(@Nullable java.lang.Boolean Requesting) {
        this.mRequesting = Requesting;
        synchronized(this) {
            // Taken under the lock because the setter may run on a different thread from the one
            // where executeBindings reads and clears the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.requesting);
        super.requestRebind();
    }

    /**
     * The local field count is 0, so no observable field is tracked and every change reports
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are cleared, so a setRequesting that lands in between sets its bit
        // again and triggers another pass.
        java.lang.Boolean requesting = mRequesting;
        int requestingViewVISIBLEViewGONE = 0;

        // safeUnbox turns a null requesting into false, so the bar stays GONE until requesting is
        // true. For example, after invalidateAll the flags are 0x2, 0x2 & 0x3 is nonzero, and with
        // null the bar is hidden.
        if ((dirtyFlags & 0x3L) != 0) {
                // read requestingViewVISIBLEViewGONE
                requestingViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(requesting) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1
            this.loading.setVisibility(requestingViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): requesting
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
