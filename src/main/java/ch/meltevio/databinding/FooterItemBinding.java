/*
 * Declares the bound views and the two bindable variables of the footer_item layout, and offers
 * static factories that inflate or bind that layout. The setters are abstract, so a subclass
 * decides how changes reach the views; the getters here only return the stored fields. Each
 * factory casts what the data binding library returns for R.layout.footer_item to this type.
 */
package ch.meltevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.meltevio.R;
import ch.meltevio.model.method.DrawerFooterItem;

public abstract class FooterItemBinding extends ViewDataBinding {

    /**
     * These views are resolved from the layout once at construction and are final, so they stay
     * the same for the whole life of the binding.
     */
    @NonNull
    public final ConstraintLayout footerContainer;
    @NonNull
    public final TextView versionTextView;
    @Bindable
    protected DrawerFooterItem mDrawerFooterItem;
    @Bindable
    protected View.OnClickListener mOnClick;


    /**
     * localFieldCount is the number of observable fields the subclass watches; the footer
     * implementation passes zero.
     */
    protected FooterItemBinding(Object bindingComponent, View root, int localFieldCount,
                                ConstraintLayout footerContainer, TextView versionTextView) {
        super(bindingComponent, root, localFieldCount);
        this.footerContainer = footerContainer;
        this.versionTextView = versionTextView;
    }

    public @Nullable
    DrawerFooterItem getDrawerFooterItem() {
        return mDrawerFooterItem;
    }

    public abstract void setDrawerFooterItem(@Nullable DrawerFooterItem DrawerFooterItem);

    public abstract void setOnClick(@Nullable View.OnClickListener onClick);

    public @Nullable
    View.OnClickListener getOnClick() {
        return mOnClick;
    }

    public static FooterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                            boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FooterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                            boolean attachToRoot, @Nullable Object component) {
        return (FooterItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.footer_item, root, attachToRoot, component);
    }

    public static FooterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FooterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so no parent layout params are applied and the view is not attached
        // anywhere.
        return (FooterItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.footer_item, null, false, component);
    }

    public static FooterItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static FooterItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from footer_item instead of inflating a new one.
        return (FooterItemBinding) bind(component, view, R.layout.footer_item);
    }
}
