/*
 * Puts the footer item's text and a click listener onto the footer_item views, updating only what
 * changed since the last pass. The two setters store a value, set their bit in mDirtyFlags under
 * the instance lock and request a rebind; executeBindings then takes and clears the bits and
 * updates the views that depend on them. Bit 0x1 is the listener, 0x2 the item and 0x4 a full
 * refresh.
 */
package ch.meltevio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ch.meltevio.model.method.DrawerFooterItem;

public class FooterItemBindingImpl extends FooterItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set; invalidateAll in the constructor narrows it to the full-refresh
     * bit.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = null;
    }

    public FooterItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are mapped: slot 0 is the container and slot 1 the version text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FooterItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because neither variable is observed for inner changes, so
        // onFieldChange never has anything to report.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (TextView) bindings[1]);

        this.footerContainer.setTag(null);
        this.versionTextView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone is enough, because both masks in executeBindings include it.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // An unknown id returns false, and a value of the wrong type fails the cast.
        if (7 == variableId) {
            setOnClick((View.OnClickListener) variable);
        } else if (1 == variableId) {
            setDrawerFooterItem((DrawerFooterItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnClick(@Nullable View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setDrawerFooterItem(@Nullable DrawerFooterItem DrawerFooterItem) {
        this.mDrawerFooterItem = DrawerFooterItem;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the bits under the lock, so a setter called during this pass marks
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field mOnClick
        View.OnClickListener OnClick = mOnClick;
        // field mDrawerFooterItem
        DrawerFooterItem DrawerFooterItem = mDrawerFooterItem;
        // 5 is the listener bit plus the full-refresh bit; a null listener removes the click
        // handler from the container.
        if ((dirtyFlags & 5L) != 0) {
            this.footerContainer.setOnClickListener(OnClick);

        }
        // 6 is the item bit plus the full-refresh bit. Example: after only setDrawerFooterItem the
        // flags are 0x2, so 0x2 & 5 is 0 and the listener is left alone while the text is updated.
        // A null item leaves footerText null, which clears the text.
        if ((dirtyFlags & 6L) != 0) {
            String footerText = null;
            if (DrawerFooterItem != null) {
                footerText = DrawerFooterItem.getFooterText();
            }
            TextViewBindingAdapter.setText(this.versionTextView, footerText);
        }
    }

}
