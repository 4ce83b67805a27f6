/*
 * Scans QR codes continuously and lets the user save each result as a document tagged with the
 * month, year and jenis passed in by the launching intent. Each decode pauses the camera, vibrates
 * and beeps, then opens a dialog showing the text, the scan time and those tags. Saving checks
 * DBHandler for an existing document with the same text: if one exists, a second dialog asks
 * before replacing it; otherwise a new one is added. Other choices open the text as a URI or
 * ignore it. Every dialog path resumes scanning, except a successful URI launch, which relies on
 * onResume when the user returns.
 */
package org.velsavel.qrcode.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.velsavel.qrcode.R;
import org.velsavel.qrcode.database.DBHandler;
import org.velsavel.qrcode.model.DokumenModel;

public class Scan extends Activity {

    private static final String TAG = Scan.class.getSimpleName();
    /**
     * These hold the intent extras. They are null when the caller omitted them, and would then
     * appear as "null" in the dialog and in the saved model.
     */
    private String data_bulan, data_tahun, data_jenis;
    private CompoundBarcodeView barcodeView;
    private DBHandler database;

    /**
     * Called by the barcode view for each decoded code while continuous decoding is active.
     */
    private final BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Pausing first stops further decodes while the dialog is open; otherwise the same
            // code would keep firing and stack up dialogs.
            barcodeView.pause();
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(200);
            BeepManager beepManager = new BeepManager(Scan.this);
            beepManager.playBeepSoundAndVibrate();

            if (result.getText() != null) {
                barcodeView.setStatusText(result.getText());
            }
            // The pattern gives day, full month name in the default locale, four-digit year and
            // 24-hour time. This string is both shown and saved as the scan date.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss");
            String currentDateandTime = sdf.format(new Date());

            Log.d(TAG, "barcodeResult: " + currentDateandTime);

            open(result.getText(), currentDateandTime);
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };

    /**
     * The extras must be read before any scan result arrives, because open() and the saved models
     * use them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_activity);

        data_bulan = getIntent().getStringExtra("data_bulan");
        data_tahun = getIntent().getStringExtra("data_tahun");
        data_jenis = getIntent().getStringExtra("data_jenis");

        database = new DBHandler(this);
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setBeepEnabled(true);
        //instance QR Code Reader
        barcodeView = findViewById(R.id.barcode_scanner);
        // decodeContinuous keeps calling the callback for each code until pause() is called.
        barcodeView.decodeContinuous(callback);
    }

    private void open(final String result, final String date) {
        // back key or a tap outside closes a dialog with no button: scan again then too
        final DialogInterface.OnCancelListener resumeScan = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                barcodeView.resume();
            }
        };
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Scan.this);
        // The decoded text is used as the title, and it is also the key passed to
        // checkDocumentExist.
        alertDialogBuilder.setTitle(result);
        alertDialogBuilder.setMessage("Scanned on : " + date + "\n" + "Bulan : " + data_bulan + "\nTahun : " + data_tahun + "\n" + "Jenis : " + data_jenis);
        alertDialogBuilder.setPositiveButton("Simpan", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                //simpan ke DB
                if (database.checkDocumentExist(result)) {

                    AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(Scan.this);
                    alertDialogBuilder2.setTitle(result);
                    alertDialogBuilder2.setMessage("Data Sudah Tersedia ?\nTimpa data ?");
                    alertDialogBuilder2.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This fills the same fields as the add path below, but
                            // replaceDocument is called instead of addDocument.
                            DokumenModel model = new DokumenModel();
                            //masukkan ke database
                            model.setScanDate(date);
                            model.setDokumenMonth(data_bulan);
                            model.setDokumenYear(data_tahun);
                            model.setUrl(result);
                            model.setDokumenType(data_jenis);
                            database.replaceDocument(model);
                            dialog.dismiss();
                            // Scanning resumes only after the write, so no new dialog can appear
                            // before the replace has finished.
                            barcodeView.resume();
                        }
                    });
                    alertDialogBuilder2.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            barcodeView.resume();
                        }
                    });
                    // Cancelling the overwrite prompt also resumes scanning, without writing
                    // anything.
                    alertDialogBuilder2.setOnCancelListener(resumeScan);
                    AlertDialog alertDialog2 = alertDialogBuilder2.create();
                    alertDialog2.show();

                } else {
                    DokumenModel model = new DokumenModel();
                    //masukkan ke database
                    model.setScanDate(date);
                    model.setDokumenMonth(data_bulan);
                    model.setDokumenYear(data_tahun);
                    model.setUrl(result);
                    model.setDokumenType(data_jenis);
                    // This is the first save for this text; scanning resumes after the dialog
                    // closes.
                    database.addDocument(model);
                    dialog.dismiss();
                    barcodeView.resume();
                }
            }
        });
        alertDialogBuilder.setNeutralButton("Buka URL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uri.parse accepts any text, so plain non-URL content still builds an intent. It
                // fails only if no app handles it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
                try {
                    // On success scanning is not resumed here: this activity is paused by the new
                    // screen, and onResume restarts the camera on return.
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Scan.this, "Tidak ada aplikasi untuk membuka " + result, Toast.LENGTH_SHORT).show();
                    // No app could open the text, so the user stays here and scanning restarts at
                    // once.
                    barcodeView.resume();
                }
                dialog.dismiss();
            }
        });
        // Ignoring discards the result and resumes scanning.
        alertDialogBuilder.setNegativeButton("Abaikan", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                barcodeView.resume();
            }
        });
        alertDialogBuilder.setOnCancelListener(resumeScan);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This restarts the camera each time the activity returns to the foreground, including
        // after the browser launched from the dialog.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This releases the camera whenever the activity leaves the foreground.
        barcodeView.pause();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets each key first; the activity's default handling runs only if the
        // view does not consume it.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

}
