package ch.meltevio.utils

/**
 * 3,600,000 ms, so ONE_DAY is 86,400,000 ms.
 */
const val ONE_HOUR = 3600 * 1000L
const val ONE_DAY = ONE_HOUR * 24L
