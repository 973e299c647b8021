/*
 * Searches a tree of drawer menu items, where each item may hold child items in menuItems, either
 * by id or by url prefix. Every lookup checks the top-level list first and only then walks each
 * top-level item's subtree depth-first through a private recursive helper, stopping at the first
 * hit. Within any one list, a direct match in that list wins over anything nested below it. The
 * url lookup also collects item names into a list as the recursion unwinds, which describes the
 * path to the match.
 */
package ch.meltevio.utils

import ch.meltevio.model.DrawerMenuItem

object MenuDrawerHelper {

    fun findItemRecursivelyById(topLevelMenuItems: List<DrawerMenuItem>, menuItemId: String): DrawerMenuItem? {
        // Stays null when no subtree holds the id; the first top-level subtree, in list order,
        // that contains it wins.
        var result: DrawerMenuItem? = null

        if (isTopLevelItem(topLevelMenuItems, menuItemId)) {
            result = topLevelMenuItems.firstOrNull { it.menuItemId == menuItemId }
        } else {
            run loop1@{
                topLevelMenuItems.forEach {
                    result = findItemListRecursively(it.menuItems, menuItemId)
                    if (result != null) {
                        return@loop1
                    }
                }
            }
        }

        return result
    }

    fun findParentItemRecursivelyById(topLevelMenuItems: List<DrawerMenuItem>, menuItemId: String): DrawerMenuItem? {
        var result: DrawerMenuItem? = null

        if (isTopLevelItem(topLevelMenuItems, menuItemId)) {
            // A top-level id returns the item itself rather than a parent.
            result = topLevelMenuItems.firstOrNull { it.menuItemId == menuItemId }
        } else {

            run loop1@{
                topLevelMenuItems.forEach {
                    result = findItemListRecursively(it.menuItems, menuItemId)
                    if (result != null) {
                        // Swaps the nested match for the top-level item whose subtree holds it, so
                        // for A > B > C a lookup of C gives A, not B.
                        result = it
                        return@loop1
                    }
                }
            }
        }

        return result
    }

    fun isTopLevelItem(topLevelMenuItems: List<DrawerMenuItem>, menuItemId: String): Boolean {
        return topLevelMenuItems.firstOrNull { it.menuItemId == menuItemId } != null
    }

    private fun findItemListRecursively(list: List<DrawerMenuItem>?, menuItemId: String): DrawerMenuItem? {
        var result: DrawerMenuItem? = null

        // A null or empty child list ends this branch with null.
        if (list?.isNotEmpty() == true) {
            // The whole current list is checked before descending, so a match at this level beats
            // a deeper one under an earlier sibling.
            if (list.firstOrNull { it.menuItemId == menuItemId } != null) {
                result = list.firstOrNull { it.menuItemId == menuItemId }
            } else {
                list.forEach {
                    result = findItemListRecursively(it.menuItems, menuItemId)
                    if (result != null) {
                        return result
                    }
                }
            }
        }

        return result
    }

    /**
     * Matching is by prefix, top level first: the first item whose url starts the given url wins.
     * The returned names run from the matched item outward, e.g. A > B > matched C gives
     * [C, B, A]; a top-level match gives an empty list. Null or blank url returns null with an
     * empty list.
     */
    fun findItemRecursivelyByUrl(topLevelMenuItems: List<DrawerMenuItem>, url: String?): Pair<DrawerMenuItem?, MutableList<String>> {
        // Filled by the recursive helper as its calls return, so it only ever holds names along
        // the path to the match.
        val drawerItems = mutableListOf<String>()
        var result: DrawerMenuItem? = null

        if (url.isNullOrBlank()) {
            return result to drawerItems
        } else {

            if (isTopLevelItemByUrl(topLevelMenuItems, url)) {
                result = topLevelMenuItems.firstOrNull { !it.url.isNullOrBlank() && url.startsWith(it.url!!) }
            } else {

                run loop1@{
                    topLevelMenuItems.forEach {
                        result = findItemListRecursivelyByUrl(it.menuItems, url, drawerItems)
                        if (result != null) {
                            // Added after the nested names, so the top-level ancestor ends the
                            // list.
                            it.name?.let { name -> drawerItems.add(name) }
                            return@loop1
                        }
                    }
                }

            }
        }

        return result to drawerItems
    }

    fun isTopLevelItemByUrl(topLevelMenuItems: List<DrawerMenuItem>, url: String): Boolean {
        // Items with a null or blank url are skipped, so an empty url on an item cannot
        // prefix-match every address.
        return topLevelMenuItems.firstOrNull { !it.url.isNullOrBlank() && url.startsWith(it.url!!) } != null
    }

    private fun findItemListRecursivelyByUrl(list: List<DrawerMenuItem>?, url: String, itemTitles: MutableList<String>): DrawerMenuItem? {
        var result: DrawerMenuItem? = null

        if (list?.isNotEmpty() == true) {
            if (list.firstOrNull { !it.url.isNullOrBlank() && url.startsWith(it.url!!) } != null) {
                result = list.firstOrNull { !it.url.isNullOrBlank() && url.startsWith(it.url!!) }
                if (result != null) {
                    // The matched item's own name goes in first, and each ancestor adds its name
                    // as the calls return.
                    result!!.name?.let { name -> itemTitles.add(name) }
                }
            } else {
                for (item in list) {
                    result = findItemListRecursivelyByUrl(item.menuItems, url, itemTitles)
                    if (result != null) {
                        // Names are added only on the path that found a match, so subtrees
                        // searched without a hit leave no entries.
                        item.name?.let { name -> itemTitles.add(name) }
                        return result
                    }
                }
            }
        }

        return result
    }

    /**
     * Returns the list that holds the item among its siblings: the top-level list for a top-level
     * id, otherwise the child list it sits in, or null if no list holds it.
     */
    fun findListRecursivelyById(topLevelMenuItems: List<DrawerMenuItem>, menuItemId: String): List<DrawerMenuItem>? {
        when {
            isTopLevelItem(topLevelMenuItems, menuItemId) -> return topLevelMenuItems
            else -> {
                run loop1@{
                    topLevelMenuItems.forEach {
                        val result = findListRecursively(it.menuItems, menuItemId)
                        if (!result.isNullOrEmpty()) {
                            return result
                        }
                    }
                }

                return null
            }
        }
    }

    private fun findListRecursively(list: List<DrawerMenuItem>?, menuItemId: String): List<DrawerMenuItem>? {
        if(list?.isNotEmpty() == true) {
            if (list.firstOrNull { it.menuItemId == menuItemId } != null) {
                return list
            } else {
                list.forEach {
                    val result = findListRecursively(it.menuItems, menuItemId)
                    if (!result.isNullOrEmpty()) {

                        return result
                    }
                }
            }
        }

        return null
    }
}
