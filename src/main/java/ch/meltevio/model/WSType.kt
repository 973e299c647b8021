package ch.meltevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Base class for the complex types passed as parameters and
 * return types from the web service.
 * <p>
 * All WS complex types are expected to extend from this class.
 * </p>
 * Implements Serializable in order for it to be serializable
 *
 * */
open class WSType : Serializable, ResultStatusAware {
    @SerializedName("ResultStatus")
    var wstresultStatus: ResultStatus? = null

    /**
     * Class name as expected in the server <br>
     * Value is set through the Gson annotation.
     */
    @SerializedName("__type")
    private var wsClassType: String? = null

    /**
     * Null until Gson reads a "__type" key.
     */
    open fun getWSClassType(): String? {
        return wsClassType
    }

    override fun getResultStatus(): ResultStatus? {
        return wstresultStatus
    }

    /**
     * Checks if results are valid
     */
    open fun isValid(): Boolean {
        // The local copy lets the null check smart-cast the mutable property.
        val wstresultStatus = this.wstresultStatus
        // A missing status counts as invalid.
        if (wstresultStatus == null) {
            return false
        }
        return wstresultStatus != null && !wstresultStatus.isError
    }

    companion object {
        /**
         * Fixed so serialized instances stay readable after the class changes.
         */
        private const val serialVersionUID = 2044514782803836993L
    }
}
