package ch.meltevio.adapter

import ch.meltevio.model.DrawerMenuItem

interface RecyclerCallback {
    fun fetchItemSubmenus(menuItem: DrawerMenuItem)
    /**
     * reverse is true when drawn from the header's back button and false by default when moving
     * forward.
     */
    fun drawItem(menuItem: DrawerMenuItem, reverse: Boolean = false)
    fun goToRoot()
}
