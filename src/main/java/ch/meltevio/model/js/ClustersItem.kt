/*
 * One named cluster whose members Gson reads as a list of strings from the "Cluster" key.
 */
package ch.meltevio.model.js

import com.google.gson.annotations.SerializedName

data class ClustersItem(

	@field:SerializedName("Cluster")
	val cluster: List<String>? = null,

	@field:SerializedName("Name")
	val name: String? = null
)
