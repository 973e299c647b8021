package ch.meltevio.barcode

object ScannerFactory {
    /**
     * Defaults to "MlKit". Every value, known or not, yields the ML Kit scanner.
     */
    fun createScanner(scannerType: String = "MlKit"): ScannerInterface {
        return when (scannerType) {
            "MlKit" -> MlKitScannerInterfaceImpl()
            // Any other type falls back to the ML Kit implementation.
            else -> MlKitScannerInterfaceImpl()
        }
    }
}
