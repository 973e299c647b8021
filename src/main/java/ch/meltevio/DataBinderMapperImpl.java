/*
 * Resolves the app's data binding layouts for the runtime. getLayoutId turns a root tag such as
 * layout/footer_item_0 into a layout id, and getDataBinder checks a view's tag against the
 * requested id before building the matching binding class. convertBrIdToString maps BR ids back to
 * names through BR_NAMES.
 */
package ch.meltevio;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.meltevio.databinding.CategoryItemBindingImpl;
import ch.meltevio.databinding.DrawerHeaderLayoutBindingImpl;
import ch.meltevio.databinding.DrawerNavigationHeaderBindingImpl;
import ch.meltevio.databinding.FooterItemBindingImpl;

/**
 * Maps the app's data binding layouts to their binding classes, by layout id and root tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Indexed by BR id, so entry i must be the name whose BR constant is i; a new BR field needs a
     * matching entry at the same position.
     */
    private static final String[] BR_NAMES = {"_all", "drawerFooterItem", "drawerMenuItem", "headerVisible",
            "onAllArticlesClick", "onBackToPreviousMenuClick", "onBackToStartClick", "onClick"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // A non-string tag, or a tag naming another layout, raises IllegalArgumentException
        // instead of building a binding of the wrong class.
        if (!(tag instanceof String) || getLayoutId((String) tag) != layoutId) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.category_item) return new CategoryItemBindingImpl(component, view);
        if (layoutId == R.layout.drawer_header_layout) return new DrawerHeaderLayoutBindingImpl(component, view);
        if (layoutId == R.layout.drawer_navigation_header) return new DrawerNavigationHeaderBindingImpl(component, view);
        // After the tag check, any layout id not matched above falls through to the footer
        // binding.
        return new FooterItemBindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The overload for several root views returns null for every layout.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/category_item_0".equals(tag)) return R.layout.category_item;
        if ("layout/drawer_header_layout_0".equals(tag)) return R.layout.drawer_header_layout;
        if ("layout/drawer_navigation_header_0".equals(tag)) return R.layout.drawer_navigation_header;
        if ("layout/footer_item_0".equals(tag)) return R.layout.footer_item;
        // Unknown tags give 0.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids outside _all..onClick give null; for example, 7 gives "onClick".
        return localId >= BR._all && localId <= BR.onClick ? BR_NAMES[localId] : null;
    }
}
