/*
 * Holds a title id and a category id as one immutable pair, with no behaviour of its own.
 */
package ch.meltevio.utils

class ArtificialInfo(val titleId: Int, val categoryId: String)
