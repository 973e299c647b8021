/*
 * Declares the typed binding for the category_item layout. Each view of an inflated row is held as
 * a final non-null field, alongside two bindable values: the DrawerMenuItem shown in the row and a
 * click listener. Their setters are abstract and left to a subclass. Callers get an instance from
 * the static inflate or bind factories and then set the item and listener. The getters return
 * whatever the protected fields last held.
 */
package ch.meltevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.meltevio.R;
import ch.meltevio.model.DrawerMenuItem;

public abstract class CategoryItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView categoryItemImage;
    @NonNull
    public final TextView categoryItemName;
    @NonNull
    public final ProgressBar categoryItemProgress;
    @NonNull
    public final ImageView diamondImageView;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final View productDetailsItemTriangle;
    @NonNull
    public final View topDivider;
    @NonNull
    public final View view;
    /**
     * Last item passed to setDrawerMenuItem; it stays null until one is set, and the subclass
     * reads it when it refreshes the row.
     */
    @Bindable
    protected DrawerMenuItem mDrawerMenuItem;
    @Bindable
    protected View.OnClickListener mOnClick;

    /**
     * Stores the views already located in the inflated hierarchy. The first three arguments go
     * unchanged to ViewDataBinding, with _localFieldCount telling it how many observable fields to
     * track.
     */
    protected CategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView categoryItemImage, TextView categoryItemName, ProgressBar categoryItemProgress,
                                  ImageView diamondImageView, Guideline guidelineEnd, View productDetailsItemTriangle,
                                  View topDivider, View view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryItemImage = categoryItemImage;
        this.categoryItemName = categoryItemName;
        this.categoryItemProgress = categoryItemProgress;
        this.diamondImageView = diamondImageView;
        this.guidelineEnd = guidelineEnd;
        this.productDetailsItemTriangle = productDetailsItemTriangle;
        this.topDivider = topDivider;
        this.view = view;
    }

    /**
     * The concrete setter stores the item, marks it changed and schedules a rebind, so the row
     * only updates on the next binding pass, not within this call.
     */
    public abstract void setDrawerMenuItem(@Nullable DrawerMenuItem drawerMenuItem);

    @Nullable
    public DrawerMenuItem getDrawerMenuItem() {
        return mDrawerMenuItem;
    }

    public abstract void setOnClick(@Nullable View.OnClickListener onClick);

    @Nullable
    public View.OnClickListener getOnClick() {
        return mOnClick;
    }

    /**
     * Inflates R.layout.category_item with the default binding component. With attachToRoot false,
     * root only supplies layout parameters and the row is not added to it.
     */
    @NonNull
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CategoryItemBinding>inflateInternal(inflater, R.layout.category_item, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the caller must attach the returned root view itself.
     */
    @NonNull
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<CategoryItemBinding>inflateInternal(inflater, R.layout.category_item, null, false, component);
    }

    /**
     * Wraps a view already inflated from category_item instead of inflating a new one; the cast
     * expects the binding registered for that layout.
     */
    public static CategoryItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CategoryItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (CategoryItemBinding)bind(component, view, R.layout.category_item);
    }
}
