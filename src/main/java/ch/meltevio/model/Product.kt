/*
 * Holds one product record as Gson reads it from JSON. Each property is bound to a JSON key
 * through SerializedName on its backing field. Nested values such as the basket button, the cover
 * entries and the availability are read into their own classes. The remaining properties are plain
 * strings, numbers, flags or lists.
 */
package ch.meltevio.model

import com.google.gson.annotations.SerializedName

data class Product(

	@field:SerializedName("Platform")
	val platform: String? = null,

	@field:SerializedName("BasketButton")
	val basketButton: BasketButton? = null,

	@field:SerializedName("SupplierProductId")
	val supplierProductId: String? = null,

	@field:SerializedName("ProductId")
	val productId: String? = null,

	@field:SerializedName("IsPreorder")
	val isPreorder: Boolean? = null,

	@field:SerializedName("ERPId")
	val eRPId: String? = null,

	@field:SerializedName("ListPrice")
	val listPrice: Double? = null,

	@field:SerializedName("CoverAltText")
	val coverAltText: String? = null,

	@field:SerializedName("SalesPrice")
	val salesPrice: Double? = null,

	@field:SerializedName("Covers")
	val covers: List<CoversItem>? = null,

	@field:SerializedName("Persons")
	val persons: String? = null,

	@field:SerializedName("__type")
	val productType: String? = null,

	@field:SerializedName("SeriesNumber")
	val seriesNumber: Int? = null,

	@field:SerializedName("MatureContent")
	val matureContent: Boolean? = null,

	@field:SerializedName("DiscountPercent")
	val discountPercent: Int? = null,

	@field:SerializedName("Availability")
	val availability: Availability? = null,

	@field:SerializedName("Returnable")
	val returnable: Boolean? = null,

	@field:SerializedName("ReleaseYear")
	val releaseYear: Int? = null,

	@field:SerializedName("CategoryIds")
	val categoryIds: List<String>? = null,

	@field:SerializedName("Title")
	val title: String? = null,

	@field:SerializedName("Trailers")
	val trailers: List<Any?>? = null,

	@field:SerializedName("ShowDiamondIcon")
	val showDiamondIcon: Boolean? = null,

	@field:SerializedName("DeepLink")
	val deepLink: String? = null,

	@field:SerializedName("ReleaseDate")
	val releaseDate: String? = null,

	@field:SerializedName("CatalogTexts")
	val catalogTexts: List<String>? = null,

	@field:SerializedName("Title2")
	val title2: String? = null,

	@field:SerializedName("Type")
	val type: Int? = null,

	@field:SerializedName("EAN")
	val eAN: String? = null,

	@field:SerializedName("ErpCollectionId")
	val erpCollectionId: String? = null,

	@field:SerializedName("Medium")
	val medium: String? = null,

	@field:SerializedName("BasketAddMessage")
	val basketAddMessage: Int? = null,

	@field:SerializedName("IsClubSalesPrice")
	val isClubSalesPrice: Boolean? = null,

	@field:SerializedName("IsDownloadProduct")
	val isDownloadProduct: Boolean? = null,

	@field:SerializedName("CoverURL")
	val coverURL: String? = null,

	@field:SerializedName("Catalogs")
	val catalogs: List<Int>? = null
)
