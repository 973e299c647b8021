package ch.meltevio.utils

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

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

/**
 * Hands the shop's events to the analytics service under SHOP_EVENT, with the category, action and
 * label that the caller gives.
 */
object AnalyticsHelper {
    fun logShopEvent(params: Map<String, String>) {
        val bundle = Bundle()
        listOf(EVENT_CATEGORY, EVENT_ACTION, EVENT_LABEL).forEach { key -> params[key]?.let { bundle.putString(key, it) } }
        FirebaseAnalytics.getInstance(InjectorUtils.applicationContext).logEvent(SHOP_EVENT, bundle)
    }
}
