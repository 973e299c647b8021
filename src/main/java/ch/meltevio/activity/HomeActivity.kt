package ch.meltevio.activity

import ch.meltevio.R

/**
 * The five destination ids counted as top level; order carries no meaning.
 */
private val TOP_LEVEL_DESTINATIONS = setOf(
    R.id.homeFragment,
    R.id.basketFragment,
    R.id.wishlistFragment,
    R.id.profileFragment,
    R.id.moreFragment
)
