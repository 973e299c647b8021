/*
 * Turns a navigation tree parsed by Gson, where every field may be null, into a matching tree of
 * DrawerMenuItem. The public converter maps this item, and the private overload and the list
 * helper call each other so every nested level is mapped depth first.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class NavigationItem(
    @SerializedName("Url")
    val url: String?,
    @SerializedName("LinkText")
    val linkText: String?,
    @SerializedName("DisplayHorizontalBar")
    val displayHorizontalBar: Boolean?,
    @SerializedName("MenuItemId")
    val menuItemId: String?,
    @SerializedName("BreadcrumbsItems")
    val breadcrumbsItems: List<BreadcrumbItem>?,
    @SerializedName("NavigationItems")
    val navigationItems: List<NavigationItem>?
) {
    /**
     * The fourth, fifth, seventh and eighth constructor arguments are always null; only id, link
     * text, url, breadcrumbs and mapped children come from the item.
     */
    fun getMenuItemFromNavigationItem(): DrawerMenuItem =
        DrawerMenuItem(
            menuItemId,
            linkText,
            url,
            null,
            null,
            breadcrumbsItems,
            null,
            null,
            getMenuItemsListFromNavigationItemsList(navigationItems)
        )

    private fun getMenuItemFromNavigationItem(navItem: NavigationItem): DrawerMenuItem =
        DrawerMenuItem(
            navItem.menuItemId,
            navItem.linkText,
            navItem.url,
            null,
            null,
            navItem.breadcrumbsItems,
            null,
            null,
            getMenuItemsListFromNavigationItemsList(
                navItem.navigationItems
            )
        )

    private fun getMenuItemsListFromNavigationItemsList(
        navigationItems: List<NavigationItem>?
    ): List<DrawerMenuItem> = if (navigationItems.isNullOrEmpty()) {
        // Null and empty both give an empty list, so leaf items never get null children.
        listOf()
    } else {
        navigationItems.map { getMenuItemFromNavigationItem(it) }
    }
}
