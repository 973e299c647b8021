/*
 * Holds a call read by Gson: a method name and its data, both nullable.
 */
package ch.meltevio.model.js

import com.google.gson.annotations.SerializedName

data class JSMethod(
    @SerializedName("method")
    val methodName: String?,
    @SerializedName("data")
    val data: JSMethodData?
)
