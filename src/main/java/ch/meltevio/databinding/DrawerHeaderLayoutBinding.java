/*
 * Declares the typed binding for the drawer_header_layout layout, with five child views held as
 * final non-null fields and one bindable click listener whose setter a subclass implements.
 * Instances come from the static inflate and bind factories, and the getter returns only what the
 * protected field last held.
 */
package ch.meltevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.meltevio.R;

public abstract class DrawerHeaderLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backTriangleImage;
    @NonNull
    public final TextView headerName;
    @NonNull
    public final TextView headerNameAll;
    @NonNull
    public final View topDivider;
    @NonNull
    public final View view;
    /**
     * Last listener passed to setOnClick; it stays null until one is set.
     */
    @Bindable
    protected View.OnClickListener mOnClick;

    /**
     * Stores the views located in the inflated hierarchy; the first three arguments pass unchanged
     * to ViewDataBinding.
     */
    protected DrawerHeaderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        ImageView backTriangleImage, TextView headerName, TextView headerNameAll,
                                        View topDivider, View view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backTriangleImage = backTriangleImage;
        this.headerName = headerName;
        this.headerNameAll = headerNameAll;
        this.topDivider = topDivider;
        this.view = view;
    }

    public abstract void setOnClick(@Nullable View.OnClickListener onClick);

    @Nullable
    public View.OnClickListener getOnClick() {
        return mOnClick;
    }

    @NonNull
    public static DrawerHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, and otherwise behaves like the overload below that
        // takes an explicit component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DrawerHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.drawer_header_layout with the given component. With attachToRoot
        // false, root only supplies layout parameters.
        return ViewDataBinding.<DrawerHeaderLayoutBinding>inflateInternal(inflater, R.layout.drawer_header_layout, root, attachToRoot, component);
    }

    @NonNull
    public static DrawerHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DrawerHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable Object component) {
        // No parent is given, so the caller must attach the returned root view.
        return ViewDataBinding.<DrawerHeaderLayoutBinding>inflateInternal(inflater, R.layout.drawer_header_layout, null, false, component);
    }

    public static DrawerHeaderLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DrawerHeaderLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to a view already inflated from drawer_header_layout; the cast expects the binding
        // registered for that layout.
        return (DrawerHeaderLayoutBinding)bind(component, view, R.layout.drawer_header_layout);
    }
}
