/*
 * A single finding wrapping one suggestion, null when the JSON omits it.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class FindingItem(
    @SerializedName("suggestion") val suggestion: Suggestion? = null
) {
}
