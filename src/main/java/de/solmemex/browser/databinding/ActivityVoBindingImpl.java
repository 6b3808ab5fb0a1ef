/*
 * Concrete binding for activity_vo. A static table maps five view ids to slots 1 to 5 of the array
 * that mapBindings fills; slot 0 is the root FrameLayout. The private constructor passes those
 * slots to the parent in the parent's field order. The only variable, vm, is stored without
 * scheduling a rebind. executeBindings just clears the dirty flags, so the bound views are never
 * updated from vm.
 */
package de.solmemex.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import de.solmemex.browser.BR;
import de.solmemex.browser.R;
import de.solmemex.browser.vo.VoBleJsBridgeViewModel;
import de.solmemex.browser.vo.VoWebView;

public class ActivityVoBindingImpl extends ActivityVoBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_launcher, 1);
        // Example: R.id.vo_webview maps to 2, so bindings[2] becomes voWebview in the constructor
        // below.
        sViewsWithIds.put(R.id.vo_webview, 2);
        sViewsWithIds.put(R.id.progress_layout, 3);
        sViewsWithIds.put(R.id.error_layout, 4);
        sViewsWithIds.put(R.id.error_tv, 5);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public ActivityVoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityVoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order, not slot order: errorLayout is slot
        // 4, errorTv 5, layoutLauncher 1, progressLayout 3 and voWebview 2.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[4]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[1]
            , (FrameLayout) bindings[3]
            , (VoWebView) bindings[2]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so DataBindingUtil can find it from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single dirty bit stays set until executeBindings takes it.
                mDirtyFlags = 0x1L;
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
        // Any other id returns false, telling the caller this layout has no such variable.
        if (BR.vm == variableId) {
            setVm((VoBleJsBridgeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable VoBleJsBridgeViewModel Vm) {
        // Only stores the field; no dirty bit is set and no rebind is requested, and
        // executeBindings reads nothing from it.
        this.mVm = Vm;
    }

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
            // The flags are taken and reset in one locked step, so an invalidateAll from another
            // thread cannot slip in between the read and the clear.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
