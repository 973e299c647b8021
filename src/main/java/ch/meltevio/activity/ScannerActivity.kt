/*
 * Shows a back-camera preview and feeds frames to a QR image analyzer on a single worker thread;
 * the first non-blank scanned value is returned as the result. onStart hides the system bars and
 * checks the camera permission, then either starts the camera or asks for the permission. A
 * refused permission, back, the close button or an analyzer error all finish with RESULT_CANCELED
 * and an empty code. Each start unbinds earlier use cases and binds preview and analysis to this
 * activity's lifecycle, and the scan subscription lives in a CompositeDisposable that onStop
 * clears. The analysis executor is created in onCreate and shut down in onDestroy.
 */
package ch.meltevio.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import ch.meltevio.R
import ch.meltevio.barcode.QrImageAnalyzer
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A [AppCompatActivity] that allows to scan barCode using the device camera.
 */

class ScannerActivity : AppCompatActivity() {

    companion object {
        /**
         * Matched in onRequestPermissionsResult to tell this request from any other.
         */
        private const val REQUEST_CODE_PERMISSIONS = 10

        private const val TAG = "QrCodeScanFragment"

        private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }

    /**
     * Holds the scan subscription; it is cleared in onStop and filled again on each camera bind,
     * so results arrive only between start and stop.
     */
    private val disposable = CompositeDisposable()

    private lateinit var previewView: PreviewView
    private lateinit var qrCodePageCloseButton: ImageView
    /**
     * Replaced by a new analyzer on every bind in bindPreview.
     */
    private lateinit var analyzer: QrImageAnalyzer
    /**
     * A single thread, so frames are analysed one at a time, off the main thread.
     */
    private lateinit var cameraExecutor: ExecutorService

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_qr_code_scan)

        // Pads the content view by the system bar insets so the close button stays clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        previewView = findViewById(R.id.previewView)
        qrCodePageCloseButton = findViewById(R.id.qrCodePageCloseButton)

        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onStart() {
        super.onStart()

        // Hide the status bars
        window?.decorView?.apply {
            // These flags are set again on every start because onStop resets them to 0.
            systemUiVisibility =
                0 or View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }

        // Hide action bar
        supportActionBar?.hide()

        // Request camera permissions
        if (allPermissionsGranted()) {
            startCamera()
        } else {
            // The answer arrives in onRequestPermissionsResult, which then starts the camera or
            // cancels.
            requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS)
        }

        // Handle return with cancel
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithCancel()
            }
        }

        // Registered with this activity as lifecycle owner, so the dispatcher removes the callback
        // once the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, callback)
        this.qrCodePageCloseButton.setOnClickListener { finishWithCancel() }
    }

    override fun onResume() {
        super.onResume()

        // Let the window extend beyond the screen decorations
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    override fun onPause() {
        super.onPause()
        // Undoes the window state set in onResume.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    override fun onStop() {
        // Undoes the full-screen state set in onStart.
        window?.decorView?.apply {
            systemUiVisibility = 0
        }
        // Dispose observables
        disposable.clear()
        super.onStop()
    }

    /**
     * True only when every permission in REQUIRED_PERMISSIONS is granted.
     */
    private fun allPermissionsGranted() = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(
            this,
            it
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this the executor accepts no new analysis work.
        cameraExecutor.shutdown()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are left to the superclass.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) {
                startCamera()
            } else {
                // A refused permission ends the scanner as cancelled.
                finishWithCancel()
            }
        }
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // The listener runs on the main thread once the provider future completes.
        cameraProviderFuture.addListener(
            {
                // Used to bind the lifecycle of cameras to the lifecycle owner
                val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()
                // Bind preview to
                bindPreview(cameraProvider)
            },
            ContextCompat.getMainExecutor(this)
        )
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun bindPreview(cameraProvider: ProcessCameraProvider) {

        val previewusecase = Preview.Builder()
            .build()

        val cameraSelector: CameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()

        previewusecase.setSurfaceProvider(previewView.surfaceProvider)

        // CameraX picks the supported resolution closest to 1280x720. With KEEP_ONLY_LATEST,
        // frames that arrive while the analyzer is busy are dropped and only the newest one waits.
        val size = Size(1280, 720)
        val imageAnalysis = ImageAnalysis.Builder()
            .setTargetResolution(size)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()

        analyzer = QrImageAnalyzer()
        // Create analyzer
        imageAnalysis.setAnalyzer(cameraExecutor, analyzer)
        // Bind the analysis to lifecycle, in place of the use cases of an earlier start
        cameraProvider.unbindAll()
        cameraProvider.bindToLifecycle(
            this,
            cameraSelector,
            imageAnalysis,
            previewusecase
        )

        // Subscribes to the new analyzer, so a restarted activity listens to the analyzer of its
        // latest bind.
        startObservingQrCodeFromScanner()
    }

    private fun startObservingQrCodeFromScanner() {
        // Blank codes are filtered out; the first non-blank code finishes the activity with that
        // code as the result, and an error is logged and finishes it as cancelled.
        disposable.add(analyzer.getScanBarcodeObservable().filter { barCode -> !barCode.isBlank() }
            .subscribe(
                { scanValue ->
                    finishWithResult(scanValue)
                },
                { e ->
                    Timber.e(e)
                    finishWithError(e.message ?: "")
                },
                {
                    Timber.i("Analyzer observable complete")
                }
            )
        )
    }


    /**
     * Final actions on handling barcode from [QrImageAnalyzer]
     * on cancelling scanner activity
     *
     */
    private fun finishWithCancel() {
        val returnIntent = Intent()
        returnIntent.putExtra("barCode", "");
        // Callers must check the result code, since the barCode extra is present but empty here.
        setResult(RESULT_CANCELED, returnIntent)
        finish()
    }

    /**
     * Final actions on handling barcode from [QrImageAnalyzer]
     * on error
     *
     */
    private fun finishWithError(error: String) {
        val returnIntent = Intent()
        returnIntent.putExtra("barCode", "");
        setResult(RESULT_CANCELED, returnIntent)
        finish()
    }

    /**
     * Final actions on handling barcode from [QrImageAnalyzer]
     * on getting a success result from scanner
     *
     */
    private fun finishWithResult(result: String) {
        val returnIntent = Intent()
        // The scanned text travels in the barCode extra together with RESULT_OK.
        returnIntent.putExtra("barCode", result);
        setResult(RESULT_OK, returnIntent)
        finish()
    }

}
