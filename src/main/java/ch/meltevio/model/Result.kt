/*
 * Pairs the findings of a search with its query id, both nullable.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("findings")
    val findings: Findings? = null,
    @SerializedName("qid")
    val qid: Qid? = null
)
