/*
 * List of findings read from the JSON key finding, null when absent.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class Findings(
    @SerializedName("finding") val finding: List<FindingItem>? = null
)
