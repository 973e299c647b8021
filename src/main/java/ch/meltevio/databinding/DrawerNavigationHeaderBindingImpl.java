/*
 * Binds a drawer header root view that holds three included drawer_header_layout bindings. It
 * sends three click listeners to the included bindings and a nullable Boolean to the header's
 * visibility. Each setter stores its value, sets one bit in mDirtyFlags under the instance lock
 * and requests a rebind; executeBindings later takes and clears the bits and pushes only the
 * values whose bits are set. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings are all passed on to the three included bindings, so the header acts as one
 * binding. Bits 0x1 to 0x4 record changes in the included bindings, 0x8 to 0x40 one variable each,
 * and 0x80 a full refresh.
 */
package ch.meltevio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import ch.meltevio.R;
import ch.meltevio.utils.BindingAdaptersKt;
import ch.meltevio.widget.DrawerNavigationHeader;

public class DrawerNavigationHeaderBindingImpl extends DrawerNavigationHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set; the constructor then replaces this value with the full-refresh
     * bit through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        // Four bound slots in all: slot 0 is the root view, which includes the same layout three
        // times, at slots 1, 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
                new String[]{"drawer_header_layout", "drawer_header_layout", "drawer_header_layout"},
                new int[]{1, 2, 3},
                new int[]{R.layout.drawer_header_layout, R.layout.drawer_header_layout, R.layout.drawer_header_layout});
        sViewsWithIds = null;
    }

    public DrawerNavigationHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the four slots, which the private
        // constructor casts to the root view and the three included bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));

    }

    private DrawerNavigationHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3, (DrawerHeaderLayoutBinding) bindings[3],
                (DrawerHeaderLayoutBinding) bindings[2], (DrawerHeaderLayoutBinding) bindings[1],
                (DrawerNavigationHeader) bindings[0]);

        // Registers each included binding as a child of this one, so a rebind the child requests
        // is carried out through this binding.
        setContainedBinding(this.allArticleMenuItem);
        setContainedBinding(this.backToPreviousMenu);
        setContainedBinding(this.backToStartMenu);

        // Clears the tag that mapBindings used to find the view, so the tag is free again for
        // other code.
        this.header.setTag(null);

        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);

        // Forces the first executeBindings to push every value, even those that are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-refresh bit alone is enough here, because every mask tested in
            // executeBindings includes 0x80.
            mDirtyFlags = 128;
        }
        backToStartMenu.invalidateAll();
        backToPreviousMenu.invalidateAll();
        allArticleMenuItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true if this binding or any included binding still has changes not yet applied;
        // the children are checked outside this lock because they keep their own flags.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (backToStartMenu.hasPendingBindings()) {
            return true;
        }
        if (backToPreviousMenu.hasPendingBindings()) {
            return true;
        }
        if (allArticleMenuItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Maps a generic variable id to its typed setter; an unknown id returns false so the
        // caller can tell the value was not taken, and a value of the wrong type fails the cast.
        if (5 == variableId) {
            setOnBackToPreviousMenuClick((View.OnClickListener) variable);
        } else if (3 == variableId) {
            setHeaderVisible((Boolean) variable);
        } else if (4 == variableId) {
            setOnAllArticlesClick((View.OnClickListener) variable);
        } else if (6 == variableId) {
            setOnBackToStartClick((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnBackToPreviousMenuClick(@Nullable View.OnClickListener OnBackToPreviousMenuClick) {
        this.mOnBackToPreviousMenuClick = OnBackToPreviousMenuClick;
        synchronized (this) {
            // Each setter marks its own bit, notifies observers under the same id that setVariable
            // accepts for it, then asks for a rebind, so several setters called before the next
            // frame are handled in one pass.
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setHeaderVisible(@Nullable Boolean HeaderVisible) {
        this.mHeaderVisible = HeaderVisible;
        synchronized (this) {
            mDirtyFlags |= 16;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setOnAllArticlesClick(@Nullable View.OnClickListener OnAllArticlesClick) {
        this.mOnAllArticlesClick = OnAllArticlesClick;
        synchronized (this) {
            mDirtyFlags |= 32;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setOnBackToStartClick(@Nullable View.OnClickListener OnBackToStartClick) {
        this.mOnBackToStartClick = OnBackToStartClick;
        synchronized (this) {
            mDirtyFlags |= 64;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passes the same owner to the included bindings, so any LiveData they observe follows the
        // same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        backToStartMenu.setLifecycleOwner(lifecycleOwner);
        backToPreviousMenu.setLifecycleOwner(lifecycleOwner);
        allArticleMenuItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any local id other than the three included bindings returns false, so no rebind is
        // requested for it.
        switch (localFieldId) {
            case 0:
                return onChangeBackToStartMenu((DrawerHeaderLayoutBinding) object, fieldId);
            case 1:
                return onChangeAllArticleMenuItem((DrawerHeaderLayoutBinding) object, fieldId);
            case 2:
                return onChangeBackToPreviousMenu((DrawerHeaderLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBackToStartMenu(DrawerHeaderLayoutBinding DrawerHeaderLayoutBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAllArticleMenuItem(DrawerHeaderLayoutBinding DrawerHeaderLayoutBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBackToPreviousMenu(DrawerHeaderLayoutBinding DrawerHeaderLayoutBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the bits in one locked step, so a setter that runs during this pass
        // sets fresh bits for the next pass and its change is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field mOnBackToPreviousMenuClick
        View.OnClickListener OnBackToPreviousMenuClick = mOnBackToPreviousMenuClick;
        // field mHeaderVisible
        Boolean headerVisible = mHeaderVisible;
        // field mOnAllArticlesClick
        View.OnClickListener OnAllArticlesClick = mOnAllArticlesClick;
        // field mOnBackToStartClick
        View.OnClickListener OnBackToStartClick = mOnBackToStartClick;

        boolean headerVisibleUnboxed = false;
        // 0x90 is the full-refresh bit plus the headerVisible bit. Example: after only
        // setHeaderVisible(true) the flags are 0x10, so this block and the visibility block run
        // while the listener blocks (masks 0xa0, 0x88, 0xc0) are skipped. safeUnbox turns a null
        // Boolean into false, so null is bound as false instead of throwing.
        if ((dirtyFlags & 0x90) != 0) {
            headerVisibleUnboxed = ViewDataBinding.safeUnbox(headerVisible);
        }
        if ((dirtyFlags & 0xa0) != 0) {
            allArticleMenuItem.setOnClick(OnAllArticlesClick);
        }
        if ((dirtyFlags & 0x88) != 0) {
            backToPreviousMenu.setOnClick(OnBackToPreviousMenuClick);
        }
        if ((dirtyFlags & 0xc0) != 0) {
            backToStartMenu.setOnClick(OnBackToStartClick);
        }
        if ((dirtyFlags & 0x90) != 0) {
            BindingAdaptersKt.bindIsVisible(this.header, headerVisibleUnboxed);
        }
        // The included bindings run after their listeners were set above, so the new listeners
        // take effect in this same pass.
        executeBindingsOn(backToStartMenu);
        executeBindingsOn(backToPreviousMenu);
        executeBindingsOn(allArticleMenuItem);

    }

}
