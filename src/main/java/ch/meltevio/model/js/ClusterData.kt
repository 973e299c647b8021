/*
 * Gson-mapped payload pairing a customer global id with its named clusters; keys absent from the
 * JSON leave fields null.
 */
package ch.meltevio.model.js

import com.google.gson.annotations.SerializedName

data class ClusterData(

	@field:SerializedName("Clusters")
	val clusters: List<ClustersItem>? = null,

	@field:SerializedName("CustomerGlobalId")
	val customerGlobalId: String? = null
)
