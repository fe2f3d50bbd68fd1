/*
 * Receives scan results from the barcode view and shows the decoded text as the scanner's status.
 * When ScrollingActivity has no album under that text yet, it asks it to load one. Partial result
 * points are ignored.
 */
package in.raltatec.pixaplus;

import android.util.Log;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

final class BarcodeResultHandler implements BarcodeCallback
{
    private ScrollingActivity activity;

    BarcodeResultHandler(ScrollingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void barcodeResult(BarcodeResult result)
    {
        // Scans that decoded no text are dropped before any UI change.
        if (null == result.getText())
            return;
        try
        {
            Log.i("Scanned values:", result.getText());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        activity.scannerView.setStatusText(result.getText());
        if (!ScrollingActivity.containsPaper(result.getText()))
        {
            ScrollingActivity.loadPaper(result.getText());
        }
    }

    @Override
    public final void possibleResultPoints(List<ResultPoint> resultPoints)
    {
    }
}
