package ch.meltevio.adapter

import ch.meltevio.model.DrawerMenuItem

interface RecyclerCallback {
    fun fetchItemSubmenus(menuItem: DrawerMenuItem)
    /**
     * revers is true when drawn from the header's back button and false by default when moving
     * forward.
     */
    fun drawItem(menuItem: DrawerMenuItem, revers: Boolean = false)
    fun goToRoot()
}
