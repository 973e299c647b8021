package ch.meltevio.barcode

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import ch.meltevio.utils.InjectorUtils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class QrImageAnalyzer : ImageAnalysis.Analyzer {
    private val imageProxyObservable: Subject<ImageProxy> = PublishSubject.create()

    override fun analyze(imageProxy: ImageProxy) {
        imageProxyObservable.onNext(imageProxy)
    }
    /**
     * switchMap abandons the scan of an older frame once a newer one arrives; a frame whose scan
     * fails gives nothing, so the next frames are still scanned. distinctUntilChanged stops the
     * same code, seen on consecutive frames, from being emitted twice.
     */
    fun getScanBarcodeObservable(): Observable<String> {
        return imageProxyObservable
            .switchMap { imageProxy ->
                InjectorUtils.scannerInterface.getQrCodeObservable(imageProxy).onErrorResumeNext(Observable.empty())
            }
            .distinctUntilChanged()
    }
}
