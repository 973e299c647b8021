/*
 * Declares the drawer events, from language switch to environment reset, that a host handles.
 */
package ch.meltevio.widget

interface DrawerCallback {
    fun onLanguageSwitch()
    fun onFooterPressed()
    fun onAnimateDrawer()
    fun onUpdateMenuItemUi(menuItemId: String?)
    fun onCookieSettingsPressed()
    fun onPushPageUrl(url: String)
    fun onUpdateClubWeltUi()
    fun onResetEnvironments()
}
