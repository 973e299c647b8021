/*
 * Holds a customer record read by Gson in which every field is nullable and defaults to null, so
 * missing JSON keys stay null; it may nest another Customer under "customer". Two checks read it:
 * club or Cumulus membership, and whether the record equals the all-null default.
 */
package ch.meltevio.model.js

import com.google.gson.annotations.SerializedName

data class Customer(
    @SerializedName("customer") val customer: Customer? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("zipCode") val zipCode: String? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("clubNr") val clubNr: String? = null,
    @SerializedName("customerNr") val customerNr: String? = null,
    @SerializedName("birthdate") val birthdate: String? = null,
    @SerializedName("cumulusNr") val cumulusNr: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("mobile") val mobile: String? = null,
    @SerializedName("clusterData") val clusterData: ClusterData? = null,
    @SerializedName("language") val language: String? = null,
    @SerializedName("title") val title: Int? = null,
    @SerializedName("birthdateVerified") val birthDateVerified: Boolean? = null,
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("customerType") val customerType: Int? = null,
    @SerializedName("additionalLine") val additionalLine: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("street") val street: String? = null,
    @SerializedName("company") val company: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("cid") val cid: String? = null,
    @SerializedName("sessionCookie") val sessionCookie: String? = null
){

    fun isClubMemberOrHaveCumulusNumber(): Boolean{
        // Blank counts as missing, so clubNr " " with cumulusNr null gives false, and either
        // number being non-blank gives true.
        return !(clubNr.isNullOrBlank() && cumulusNr.isNullOrBlank())
    }

    /**
     * Data-class equality compares every property, so this is true only when all fields, including
     * the nested customer, are null.
     */
    fun isEmptyCustomer(): Boolean = this == emptyCustomer

    companion object{
        val emptyCustomer = Customer()
    }

}
