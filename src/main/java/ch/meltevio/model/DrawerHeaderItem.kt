/*
 * Drawer header entry; by default it shows all text and counts as main navigation.
 */
package ch.meltevio.model

data class DrawerHeaderItem(
    val showAllText: Boolean = true,
    override val url: String? = null,
    val isMainNavItem: Boolean = true
) : DrawerItem() {

    override var parentMenuItemId: String? = null
}
