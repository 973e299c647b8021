/*
 * Decodes barcodes from a CameraX frame with ML Kit and exposes the first non-blank raw value as
 * an RxJava Observable. The scan starts on subscription, emits at most one value and never
 * completes.
 */
package ch.meltevio.barcode

import androidx.camera.core.ImageProxy

import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class MlKitScannerInterfaceImpl : ScannerInterface {
    /**
     * Asks ML Kit to return all potential barcodes found in a frame.
     */
    private val options = BarcodeScannerOptions.Builder().enableAllPotentialBarcodes().build()
    private val scanner = BarcodeScanning.getClient(options)

    override fun getQrCodeObservable(imageProxy: ImageProxy): Observable<String> {
        return Observable.create { emitter ->
            scanBarcode(imageProxy, emitter)
        }
    }

    private fun scanBarcode(imageProxy: ImageProxy, emitter: ObservableEmitter<String>) {
        imageProxy.image?.let { imageToAnalyse ->
            val image =
                InputImage.fromMediaImage(imageToAnalyse, imageProxy.imageInfo.rotationDegrees)
            scanner.process(image).addOnCompleteListener {
                // Closing the frame in each listener lets CameraX hand the next frame to the
                // analyzer.
                imageProxy.close()
                if (it.isSuccessful) {
                    // First barcode that carries a non-blank raw value
                    val barcodeResult = it.result.filterNot { it.rawValue.isNullOrBlank() }.firstOrNull()
                    barcodeResult?.let {
                        // Emits nothing once the subscriber has disposed, for example after moving
                        // on to a newer frame.
                        if (!emitter.isDisposed) emitter.onNext(barcodeResult.rawValue!!)
                    }
                }
            }.addOnFailureListener {
                imageProxy.close()
                if (!emitter.isDisposed) emitter.onError(it)
            }.addOnCanceledListener {
                imageProxy.close()
            }
        }
    }
}
