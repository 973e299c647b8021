/*
 * Fills a category row from a DrawerMenuItem using a bitmask of pending changes. The setters
 * record which input changed and request a rebind. executeBindings then takes and clears that mask
 * under a lock, derives padding, text colour, background and icon visibility from the item, and
 * pushes them onto the views. Bit 0x1 stands for the item, 0x2 for the click listener and 0x4 for
 * a full refresh, so item-derived work runs under mask 0x5 and the listener under 0x6. Higher bits
 * on the local copy record which side of each condition was taken, and later steps test them to
 * decide whether to read further item properties.
 */
package ch.meltevio.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import ch.meltevio.R;
import ch.meltevio.model.DrawerMenuItem;
import ch.meltevio.utils.BindingAdaptersKt;
import ch.meltevio.utils.UrlUtil;

public class CategoryItemBindingImpl extends CategoryItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 to 8 of the bindings array are filled by looking up these IDs; slots 0 to 3 are
        // the root and the three views whose tags the constructor later clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.productDetailsItem_Triangle, 4);
        sViewsWithIds.put(R.id.guidelineEnd, 5);
        sViewsWithIds.put(R.id.topDivider, 6);
        sViewsWithIds.put(R.id.categoryItem_Progress, 7);
        sViewsWithIds.put(R.id.view, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CategoryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover the root plus the eight child views the superclass stores.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CategoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[8]
            );
        // Resets the tags of the views mapped without an ID, so only the root keeps a tag, which
        // setRootTag points at this binding.
        this.categoryItemImage.setTag(null);
        this.categoryItemName.setTag(null);
        this.diamondImageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, so the row is filled even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x4 alone satisfies both the 0x5 and 0x6
                // checks, so every view is refreshed.
                mDirtyFlags = 0x4L;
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
        // Ids 2 and 7 are the ids the two setters report through notifyPropertyChanged. Any other
        // id returns false so the caller knows the value was not taken, and a value of the wrong
        // type fails the cast with ClassCastException.
        if (2 == variableId) {
            setDrawerMenuItem((DrawerMenuItem) variable);
        }
        else if (7 == variableId) {
            setOnClick((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDrawerMenuItem(@Nullable DrawerMenuItem drawerMenuItem) {
        this.mDrawerMenuItem = drawerMenuItem;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings recompute every item-derived value; the lock
            // keeps this update from racing the read-and-clear there.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setOnClick(@Nullable View.OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is zero, so no observable field is registered and no
        // field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing in one locked step means a setter called while this pass
            // runs sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DrawerMenuItem drawerMenuItem = mDrawerMenuItem;
        View.OnClickListener onClick = mOnClick;
        String drawerMenuItemName = null;
        String drawerMenuItemParentMenuItemId = null;
        String drawerMenuItemIconKey = null;
        boolean drawerMenuItemGrayBackground = false;
        boolean drawerMenuItemHasSubmenus = false;
        boolean drawerMenuItemIsSubcategory = false;
        boolean drawerMenuItemHasIcon = false;
        boolean drawerMenuItemIsSpecialFooterItem = false;
        boolean drawerMenuItemIsRubinClub = false;
        boolean categoryItemImageVisible = false;
        boolean diamondImageViewVisible = false;
        boolean categoryItemNameGrayText = false;
        Drawable mboundView0Background = null;
        String validIconUrl = null;
        float categoryItemNamePaddingStart = 0.0f;
        int categoryItemNameTextColor = 0;

        if ((dirtyFlags & 0x5L) != 0) {
            // With a null item the strings stay null and the booleans false, so the row is treated
            // as a top-level item without icon or submenus and gets the subcategory selector
            // background.
            if (drawerMenuItem != null) {
                drawerMenuItemName = drawerMenuItem.getName();
                drawerMenuItemGrayBackground = drawerMenuItem.isGrayBackground();
                drawerMenuItemParentMenuItemId = drawerMenuItem.getParentMenuItemId();
                drawerMenuItemIconKey = drawerMenuItem.getIconKey();
                drawerMenuItemHasSubmenus = drawerMenuItem.hasSubmenus();
            }
            // remember which branches were taken so the dependent reads below run
            dirtyFlags |= drawerMenuItemGrayBackground ? 0x400L : 0x200L;
            mboundView0Background = AppCompatResources.getDrawable(mboundView0.getContext(), drawerMenuItemGrayBackground ? R.drawable.selector_list_item : R.drawable.selector_list_item_subcategory);

            // For example, an item with a parent id and no icon key sets 0x110 and 0x820 here. It
            // therefore gets the extra-large start padding, skips the footer and Rubin Club reads,
            // and keeps its image hidden.
            drawerMenuItemIsSubcategory = drawerMenuItemParentMenuItemId != null;
            drawerMenuItemHasIcon = drawerMenuItemIconKey != null;
            validIconUrl = UrlUtil.INSTANCE.getValidUrl(drawerMenuItemIconKey);
            dirtyFlags |= drawerMenuItemIsSubcategory ? 0x110L : 0x88L;
            dirtyFlags |= drawerMenuItemHasIcon ? 0x1040L : 0x820L;

            if (drawerMenuItemIsSubcategory) {
                categoryItemNamePaddingStart = categoryItemName.getResources().getDimension(R.dimen.margin_extra_large);
            }
            else {
                categoryItemNamePaddingStart = categoryItemName.getResources().getDimension(R.dimen.drawer_catitem_icon_container_side_margin);
            }
        }
        // the footer flag is only read for top-level items
        if ((dirtyFlags & 0x80L) != 0 && drawerMenuItem != null) {
            drawerMenuItemIsSpecialFooterItem = drawerMenuItem.isSpecialFooterItem();
        }

        // the Rubin Club flag is only read for items with an icon
        if ((dirtyFlags & 0x1040L) != 0) {
            if (drawerMenuItem != null) {
                drawerMenuItemIsRubinClub = drawerMenuItem.isRubinClub();
            }
            // Bit 0x40 is set exactly when the item has an icon. The icon image is then shown
            // unless the item is a Rubin Club entry, and in that case the diamond view is shown
            // instead.
            if ((dirtyFlags & 0x40L) != 0) {
                categoryItemImageVisible = !drawerMenuItemIsRubinClub;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Items without an icon key hide the image regardless of the Rubin Club flag, which
            // was never read for them.
            if (!drawerMenuItemHasIcon) {
                categoryItemImageVisible = false;
            }
            diamondImageViewVisible = drawerMenuItemHasIcon && drawerMenuItemIsRubinClub;
            // Subcategories and footer items get dark grey text, and all others get colorPrimary.
            // Since the footer flag is read only for top-level items, a subcategory turns grey
            // through its own test.
            categoryItemNameGrayText = drawerMenuItemIsSubcategory || drawerMenuItemIsSpecialFooterItem;
            dirtyFlags |= categoryItemNameGrayText ? 0x4000L : 0x2000L;
            categoryItemNameTextColor = getColorFromResource(categoryItemName, categoryItemNameGrayText ? R.color.dark_grey : R.color.colorPrimary);
        }

        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdaptersKt.bindIsVisible(this.categoryItemImage, categoryItemImageVisible);
            // The icon key goes through UrlUtil.getValidUrl before loading, and the image is
            // requested at the drawer_menu_icon_size dimension.
            BindingAdaptersKt.bindImageFromUrl(this.categoryItemImage, validIconUrl, this.categoryItemImage.getResources().getDimension(R.dimen.drawer_menu_icon_size));
            ViewBindingAdapter.setPaddingStart(this.categoryItemName, categoryItemNamePaddingStart);
            TextViewBindingAdapter.setText(this.categoryItemName, drawerMenuItemName);
            this.categoryItemName.setTextColor(categoryItemNameTextColor);
            BindingAdaptersKt.bindIsVisible(this.diamondImageView, diamondImageViewVisible);
            ViewBindingAdapter.setBackground(this.mboundView0, mboundView0Background);
            BindingAdaptersKt.bindIsVisible(this.productDetailsItemTriangle, drawerMenuItemHasSubmenus);
        }
        // Runs when a new listener was set or on a full refresh; a null listener is passed
        // straight to setOnClickListener.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView0.setOnClickListener(onClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
