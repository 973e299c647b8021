package ch.meltevio.utils

const val TEXT_SEARCH = 1
const val PHOTO_SEARCH = 222
const val BARCODE_SEARCH = 333
const val PHOTO_SEARCH_PATH_IDENTIFIER = "Photo"
const val BARCODE_SEARCH_PATH_IDENTIFIER = "Barcode"
/**
 * This must match the default file name that ImageUtil.processImage builds.
 */
const val SEARCH_IMAGE_NAME = "ImageData.jpg"
