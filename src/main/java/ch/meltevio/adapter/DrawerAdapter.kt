/*
 * Renders a navigation drawer list of header, menu and footer entries, mapping each entry's class
 * to a view type and holder. The caller owns both the item list and the mutable breadcrumb list
 * titles. This adapter appends a name to titles when drilling into a submenu, removes one on back,
 * and resets it to the app name on top-level clicks or back-to-start. Navigation is handed off:
 * submenu loading and drawing go through RecyclerCallback, while page URLs, cookie settings and
 * footer clicks go through DrawerCallback. The header reads titles each time it is bound, so
 * titles needs at least one entry then.
 */
package ch.meltevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.meltevio.MainApplication
import ch.meltevio.R
import ch.meltevio.databinding.CategoryItemBinding
import ch.meltevio.databinding.DrawerNavigationHeaderBinding
import ch.meltevio.databinding.FooterItemBinding
import ch.meltevio.model.DrawerHeaderItem
import ch.meltevio.model.DrawerItem
import ch.meltevio.model.DrawerMenuItem
import ch.meltevio.model.method.DrawerFooterItem
import ch.meltevio.utils.InjectorUtils
import ch.meltevio.utils.MenuDrawerHelper
import ch.meltevio.utils.UrlUtil
import ch.meltevio.widget.DrawerCallback

/**
 * View type codes returned by getItemViewType and matched in onCreateViewHolder; only their being
 * distinct matters.
 */
const val ITEM_HEADER = 11111
const val ITEM_VIEW = 22222
const val ITEM_FOOTER = 33333

class DrawerAdapter(
    val list: List<DrawerItem>,
    private val titles: MutableList<String>,
    private val topLevelMenuItems: List<DrawerMenuItem>,
    private val recyclerCallback: RecyclerCallback,
    private val drawerCallback: DrawerCallback,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ItemHolder(val binding: CategoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(menuItem: DrawerMenuItem) {
            binding.drawerMenuItem = menuItem
            binding.onClick = View.OnClickListener {
                // A top-level click starts a fresh breadcrumb trail before anything else, so a
                // submenu name added below becomes the entry right after the app name.
                if (menuItem.isTopLevelMenuItem) {
                    resetTitles()
                    InjectorUtils.analytics.logShopEvent(
                        mapOf(
                            "eventCategory" to "Navigation",
                            "eventAction" to "Top-Navigation",
                            "eventLabel" to (menuItem.name ?: ""),
                        )
                    )
                }
                if (menuItem.hasSubmenus()) {
                    // Skips names already present, so re-entering the same submenu adds no
                    // duplicate breadcrumb; a null name is stored as an empty string.
                    if (!titles.contains(menuItem.name ?: "")) {
                        titles.add(menuItem.name ?: "")
                    }
                    // Submenus are fetched only for items with no parent id and a non-null type;
                    // other items with submenus are drawn without a fetch, and drawItem runs
                    // forward in both cases.
                    if (menuItem.parentMenuItemId == null && menuItem.menuItemType != null) {
                        recyclerCallback.fetchItemSubmenus(menuItem)
                    }
                    recyclerCallback.drawItem(menuItem)
                } else {
                    // Cookie settings is recognised by comparing the item's display name with the
                    // localized string, so the menu entry's name must match that resource exactly.
                    if (menuItem.name == binding.root.context.getString(R.string.menu_cookie_settings)) {
                        drawerCallback.onCookieSettingsPressed()
                    } else {
                        drawerCallback.onPushPageUrl(UrlUtil.getValidUrl(menuItem.url))
                    }
                }
            }
        }
    }

    inner class HeaderHolder(val binding: DrawerNavigationHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(drawerHeaderItem: DrawerHeaderItem) {
            // The header is shown only below the root. With titles [app, Women, Shoes], previous
            // is Women, current is Shoes and the flag is false; with [app, Women], both are Women
            // and the flag is true.
            binding.headerVisible = titles.size > 1
            binding.header.setPreviousTitle(
                if (titles.size > 2) titles[titles.size - 2] else titles.last(),
                titles.last(),
                titles.size == 2,
                drawerHeaderItem.showAllText,
                drawerHeaderItem.isMainNavItem
            )
            binding.onBackToStartClick = View.OnClickListener {
                resetTitles()
                recyclerCallback.goToRoot()
            }
            // The entry whose parentMenuItemId identifies the level being shown: the first menu
            // item in the list, or the header entry when the level has no menu items.
            val menuItem = list.firstOrNull { it is DrawerMenuItem } ?: list.firstOrNull { it is DrawerHeaderItem }
            binding.onBackToPreviousMenuClick = View.OnClickListener {
                menuItem?.let {
                    // Resolves the list found for the entry's parent id, or uses the top-level
                    // list when the entry has no parent id.
                    val parentIdItem = menuItem.parentMenuItemId?.let {
                        MenuDrawerHelper.findListRecursivelyById(
                            topLevelMenuItems,
                            it
                        )
                    } ?: topLevelMenuItems
                    // Removes the current level's breadcrumb before redrawing, so the header bound
                    // for the level drawn next reads the shortened titles.
                    titles.removeAt(titles.size - 1)

                    // Moves up from the resolved list's first element. If it has a parent id, the
                    // item with that id is drawn in reverse; otherwise the parent found for the
                    // element's own id is drawn in reverse.
                    val parentMenuItemId = parentIdItem[0].parentMenuItemId
                    parentMenuItemId
                        ?.let {
                            MenuDrawerHelper.findItemRecursivelyById(
                                topLevelMenuItems,
                                parentMenuItemId
                            )
                        }
                        ?.let { recyclerCallback.drawItem(it, true) }
                        ?: kotlin.run {
                            MenuDrawerHelper.findParentItemRecursivelyById(
                                topLevelMenuItems,
                                parentIdItem[0].menuItemId!!
                            )?.let {
                                recyclerCallback.drawItem(
                                    it,
                                    true
                                )
                            }
                        }
                }
            }
            // Opens the page of the item whose id is the current entry's parent id, but only when
            // that id and the item's URL are both non-blank; otherwise no URL is pushed.
            binding.onAllArticlesClick = View.OnClickListener {
                menuItem
                    ?.let { item ->
                        if (item.parentMenuItemId?.isNotBlank() == true) {
                            MenuDrawerHelper.findItemRecursivelyById(
                                topLevelMenuItems,
                                item.parentMenuItemId!!
                            )
                                ?.run {
                                    if (this.url?.isNotBlank() == true) {
                                        drawerCallback.onPushPageUrl(UrlUtil.getValidUrl(this.url))
                                    }
                                }
                        }
                    }
                    ?: kotlin.run {
                        if (menuItem?.url?.isNotBlank() == true) {
                            drawerCallback.onPushPageUrl(UrlUtil.getValidUrl(menuItem.url))
                        }
                    }
            }
        }
    }

    inner class FooterHolder(val binding: FooterItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(drawerFooterItem: DrawerFooterItem) {
            binding.drawerFooterItem = drawerFooterItem
            binding.onClick = View.OnClickListener {
                drawerCallback.onFooterPressed()
            }
        }

    }

    /**
     * Any view type other than ITEM_VIEW and ITEM_FOOTER gets a header holder, matching the else
     * branch of getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW -> {
                val itemBinding = CategoryItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemHolder(itemBinding)
            }
            ITEM_FOOTER -> {
                val footerBinding = FooterItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                FooterHolder(footerBinding)
            }
            else -> {
                val headerBinding = DrawerNavigationHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                HeaderHolder(headerBinding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because getItemViewType classifies the same entry the same way; an entry
        // that is neither a footer nor a menu item must be a DrawerHeaderItem.
        list[position].let { drawerItem ->
            when (drawerItem) {
                is DrawerFooterItem -> {
                    (holder as FooterHolder).bind(drawerItem)
                }
                is DrawerMenuItem -> {
                    (holder as ItemHolder).bind(drawerItem)

                }
                else -> {
                    (holder as HeaderHolder).bind(drawerItem as DrawerHeaderItem)
                }
            }
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (list[position]) {
            is DrawerMenuItem -> ITEM_VIEW
            is DrawerFooterItem -> ITEM_FOOTER
            else -> ITEM_HEADER
        }
    }

    /**
     * Leaves exactly one breadcrumb, the app name, which counts as the root: with size 1 the
     * header is hidden.
     */
    private fun resetTitles() {
        titles.clear()
        titles.add(MainApplication.applicationContext().resources.getString(R.string.app_name))
    }
}
