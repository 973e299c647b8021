/*
 * Groups a club navigation reply into a result status plus navigation and content lists, each
 * defaulting to empty.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class ClubNavigationResponse(
    @SerializedName("ResultStatus")
    val resultStatus: ResultStatus,
    @SerializedName("NavigationItems")
    val navigationItems: List<NavigationItem> = emptyList(),
    @SerializedName("ContentItems")
    val contentItems: List<ClubContentItem> = emptyList()
)
