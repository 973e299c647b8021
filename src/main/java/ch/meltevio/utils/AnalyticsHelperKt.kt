package ch.meltevio.utils

private const val SHOP_EVENT = "shopEvent"

const val EVENT_CATEGORY = "eventCategory"

const val EVENT_ACTION = "eventAction"

const val EVENT_LABEL = "eventLabel"

// Category constants

const val EVENT_CATEGORY_SPRACHEAUSWAHL = "Spracheauswahl"
const val EVENT_CATEGORY_NAVIGATION = "Navigation"

// Action constants

const val EVENT_ACTION_DEUTSCHE = "Deutsch"
/**
 * These are literal strings with umlauts, not resource IDs, and are not localized here.
 */
const val EVENT_ACTION_FRANZOSISCH = "Französisch"
const val EVENT_ACTION_TOP_NAVIGATION = "Top-Navigation"
