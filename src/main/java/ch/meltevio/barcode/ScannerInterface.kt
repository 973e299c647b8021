/*
 * Turns one camera frame into an observable stream of decoded barcode text.
 */
package ch.meltevio.barcode

import androidx.camera.core.ImageProxy

import io.reactivex.Observable

interface ScannerInterface {
    fun getQrCodeObservable(imageProxy: ImageProxy): Observable<String>
}
