/*
 * Top-level menu response: a result status plus the list of menus, each holding its items.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class MenuResponse(
    @SerializedName("ResultStatus") val resultStatus: ResultStatus,
    @SerializedName("Menus") val menus: List<Menu> = emptyList()
)
