/*
 * Declares the typed binding for the drawer_navigation_header layout. It holds a
 * DrawerNavigationHeader widget and three rows, back to start, back to previous menu and all
 * articles, each bound through its own DrawerHeaderLayoutBinding. Four bindable values, three
 * click listeners and a header-visibility flag, are stored in protected fields by setters a
 * subclass implements. The getters read those fields back unchanged. Callers get an instance from
 * the static inflate or bind factories and then set these values.
 */
package ch.meltevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.meltevio.R;
import ch.meltevio.widget.DrawerNavigationHeader;

public abstract class DrawerNavigationHeaderBinding extends ViewDataBinding {
    /**
     * Each of these three fields is a full child binding, so a row's views and its own setOnClick
     * are reached through that child rather than through this class.
     */
    @NonNull
    public final DrawerHeaderLayoutBinding allArticleMenuItem;
    @NonNull
    public final DrawerHeaderLayoutBinding backToPreviousMenu;
    @NonNull
    public final DrawerHeaderLayoutBinding backToStartMenu;
    @NonNull
    public final DrawerNavigationHeader header;
    /**
     * Listener for the back-to-start row; like the other three bindable values, it stays null
     * until its setter runs.
     */
    @Bindable
    protected View.OnClickListener mOnBackToStartClick;
    @Bindable
    protected View.OnClickListener mOnBackToPreviousMenuClick;
    @Bindable
    protected View.OnClickListener mOnAllArticlesClick;
    /**
     * A boxed Boolean, so besides true and false it can be null when nothing has been set.
     */
    @Bindable
    protected Boolean mHeaderVisible;

    /**
     * Keeps the child bindings and header widget found in the inflated layout; the first three
     * arguments go unchanged to ViewDataBinding.
     */
    protected DrawerNavigationHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            DrawerHeaderLayoutBinding allArticleMenuItem, DrawerHeaderLayoutBinding backToPreviousMenu,
                                            DrawerHeaderLayoutBinding backToStartMenu, DrawerNavigationHeader header) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allArticleMenuItem = allArticleMenuItem;
        this.backToPreviousMenu = backToPreviousMenu;
        this.backToStartMenu = backToStartMenu;
        this.header = header;
    }

    public abstract void setOnBackToStartClick(@Nullable View.OnClickListener onBackToStartClick);

    @Nullable
    public View.OnClickListener getOnBackToStartClick() {
        return mOnBackToStartClick;
    }

    public abstract void setOnBackToPreviousMenuClick(
            @Nullable View.OnClickListener onBackToPreviousMenuClick);

    @Nullable
    public View.OnClickListener getOnBackToPreviousMenuClick() {
        return mOnBackToPreviousMenuClick;
    }

    public abstract void setOnAllArticlesClick(@Nullable View.OnClickListener onAllArticlesClick);

    @Nullable
    public View.OnClickListener getOnAllArticlesClick() {
        return mOnAllArticlesClick;
    }

    public abstract void setHeaderVisible(@Nullable Boolean headerVisible);

    @Nullable
    public Boolean getHeaderVisible() {
        return mHeaderVisible;
    }

    @NonNull
    public static DrawerNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DrawerNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.drawer_navigation_header with the given component. With attachToRoot
        // false, root only supplies layout parameters.
        return ViewDataBinding.<DrawerNavigationHeaderBinding>inflateInternal(inflater, R.layout.drawer_navigation_header, root, attachToRoot, component);
    }

    @NonNull
    public static DrawerNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DrawerNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable Object component) {
        // No parent is given, so the caller must attach the returned root view.
        return ViewDataBinding.<DrawerNavigationHeaderBinding>inflateInternal(inflater, R.layout.drawer_navigation_header, null, false, component);
    }

    public static DrawerNavigationHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DrawerNavigationHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to a view already inflated from drawer_navigation_header; the cast expects the
        // binding registered for that layout.
        return (DrawerNavigationHeaderBinding)bind(component, view, R.layout.drawer_navigation_header);
    }
}
