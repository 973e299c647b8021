// Small replacement for the part of androidx.navigation:navigation-ui that the app uses (that
// library is not served by the registries here): the app bar's top-level destinations, the up
// arrow on the toolbar for the others, and navigate-up with a fallback.
package androidx.navigation.ui

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.NavDestination

class AppBarConfiguration(
    val topLevelDestinations: Set<Int>,
    val fallbackOnNavigateUpListener: () -> Boolean = { false }
) {
    fun isTopLevelDestination(destination: NavDestination): Boolean = destination.id in topLevelDestinations
}

fun Toolbar.setupWithNavController(navController: NavController, configuration: AppBarConfiguration) {
    navController.addOnDestinationChangedListener { _, destination, _ ->
        navigationIcon = if (configuration.isTopLevelDestination(destination)) null
        else DrawerArrowDrawable(context).apply { progress = 1f }
    }
    setNavigationOnClickListener { navController.navigateUp(configuration) }
}

fun NavController.navigateUp(configuration: AppBarConfiguration): Boolean =
    navigateUp() || configuration.fallbackOnNavigateUpListener()
