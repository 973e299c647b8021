package ch.meltevio.model.method

import ch.meltevio.model.DrawerItem

/**
 * Drawer Item that shows a footer text
 */
data class DrawerFooterItem(val footerText: String) : DrawerItem()
