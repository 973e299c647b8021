/*
 * Base for drawer entries; subclasses override url and parent id, background stays non-gray.
 */
package ch.meltevio.model

abstract class DrawerItem {
    open var parentMenuItemId: String? = null
    open val url: String? = null
    open val isGrayBackground: Boolean
        get() = false
}
