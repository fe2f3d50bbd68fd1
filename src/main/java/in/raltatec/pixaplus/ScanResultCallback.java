package in.raltatec.pixaplus;

import android.util.Log;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

/**
 * Handles barcode scans on the settings screen. Scanned text that is not null is logged, shown as
 * the scanner's status line and, when Settings.containsPaper reports it absent, passed to
 * Settings.loadPaper.
 */
final class ScanResultCallback implements BarcodeCallback {
    private Settings settings;

    ScanResultCallback(Settings settings) {
        this.settings = settings;
    }

    public final void barcodeResult(BarcodeResult result) {
        if (result.getText() != null) {
            try {
                Log.i("Scanned values:", result.getText());
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.settings.scannerView.setStatusText(result.getText());
            if (!Settings.containsPaper(result.getText())) {
                Settings.loadPaper(result.getText());
            }
        }
    }

    /**
     * Candidate points are ignored; only finished results are handled.
     */
    public final void possibleResultPoints(List<ResultPoint> list) {
    }
}
