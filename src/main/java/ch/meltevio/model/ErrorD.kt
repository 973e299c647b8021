/*
 * Error payload whose description list, privately settable, is filled by Gson deserialization.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

class ErrorD {
    @SerializedName("Descriptions")
    var descriptions: List<DescriptionsItem?>? = null
        private set
}
