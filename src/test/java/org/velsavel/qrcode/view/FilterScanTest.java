/*
 * Checks that Filter restores the saved choice and hands it to Scan. It then drives Scan by
 * feeding a decoded code straight into Scan's private callback in place of the camera. Setup
 * stores two types, Faktur at position 0 and Kontrak at 1, and gives Robolectric media info and a
 * camera so the scanner starts normally. The scan tests press the result dialog's buttons and
 * check two things: the stored documents, and whether the scanner holds a camera, which tells a
 * paused scanner from a running one.
 */
package org.velsavel.qrcode.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.velsavel.qrcode.R;
import org.velsavel.qrcode.database.DBHandler;
import org.velsavel.qrcode.model.DokumenModel;

@RunWith(RobolectricTestRunner.class)
public class FilterScanTest {

    private static final String URL = "https://arsip.example/dok?id=7";
    private DBHandler dbHandler;

    @Before
    public void setUp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dbHandler = new DBHandler(main);
        dbHandler.addCategory("Faktur");
        dbHandler.addCategory("Kontrak");
        // BeepManager's sound needs a media info under Robolectric
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // a camera to open, else the scanner pauses itself on the open error
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    private static int selected(Filter filter, int spinner) {
        return ((Spinner) filter.findViewById(spinner)).getSelectedItemPosition();
    }

    @Test
    public void filterOpensOnTheSavedChoiceAndStartsScanWithIt() {
        // Position 5 lies past the two stored types, so Filter leaves the type spinner on its
        // first entry.
        MainActivity.setJenis(5);
        Filter filter = Robolectric.buildActivity(Filter.class, new Intent().putExtra("type", "scan")).setup().get();
        assertEquals(0, selected(filter, R.id.spinnerJenis));

        MainActivity.setMonth(3);
        MainActivity.setYear(2024);
        MainActivity.setJenis(1);
        // With preferences cleared, only Filter's own onCreate can set them again before the saved
        // choice is read.
        MainActivity.preferences = null; // the process was killed and the system restores Filter alone
        filter = Robolectric.buildActivity(Filter.class, new Intent().putExtra("type", "scan")).setup().get();
        assertEquals(3, selected(filter, R.id.spinnerBulan));
        // The year list is built around the saved year, so 2024 is the selected entry.
        assertEquals("2024", ((Spinner) filter.findViewById(R.id.spinnerTahun)).getSelectedItem());
        assertEquals(1, selected(filter, R.id.spinnerJenis));
        ((Spinner) filter.findViewById(R.id.spinnerBulan)).setSelection(4);
        // The month was just moved to position 4, which the Scan intent below carries as the text
        // Mei.
        filter.findViewById(R.id.btnProses).performClick();

        // Proses saved the new month before starting Scan.
        assertEquals(4, MainActivity.getMonth());
        Intent scan = shadowOf(filter).getNextStartedActivity();
        assertEquals(Scan.class.getName(), scan.getComponent().getClassName());
        assertEquals("Mei", scan.getStringExtra("data_bulan"));
        assertEquals("2024", scan.getStringExtra("data_tahun"));
        assertEquals("Kontrak", scan.getStringExtra("data_jenis"));
    }

    /** Starts Scan for the choice and stands in for the camera: a decoded code goes to its callback. */
    private Scan scan(String bulan, String code) throws Exception {
        // Year and type stay fixed at 2024 and Faktur; only the month and the decoded text vary.
        Intent intent = new Intent().putExtra("data_bulan", bulan).putExtra("data_tahun", "2024").putExtra("data_jenis", "Faktur");
        Scan scan = Robolectric.buildActivity(Scan.class, intent).setup().get();
        // The field is private, so reflection reaches it; calling barcodeResult acts like a decode
        // from the camera.
        Field callback = Scan.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(scan)).barcodeResult(
                new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        return scan;
    }

    /** The scanner holds a camera instance from resume to pause. */
    private static boolean scanning(Scan scan) {
        // A null camera instance means the scanner is paused, e.g. while a result dialog is open.
        return ((CompoundBarcodeView) scan.findViewById(R.id.barcode_scanner)).getBarcodeView().getCameraInstance() != null;
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs work the click posted, such as resuming the scanner, before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanStoresANewCodeAndOverwritesAStoredOne() throws Exception {
        scan("April", URL);
        click(DialogInterface.BUTTON_POSITIVE);
        List<DokumenModel> documents = dbHandler.getAllDocuments();
        assertEquals(1, documents.size());
        assertEquals("April", documents.get(0).getDokumenMonth());
        assertEquals("2024", documents.get(0).getDokumenYear());
        assertEquals("Faktur", documents.get(0).getDokumenType());
        assertEquals(URL, documents.get(0).getUrl());
        // No date is passed in, so Scan has to set the scan date itself.
        assertNotNull(documents.get(0).getScanDate());

        Scan scan = scan("Mei", URL);
        // The URL is already stored, so the first confirm opens a second dialog and the scanner
        // stays paused. Confirming that dialog replaces the stored row, which leaves one document
        // with month Mei, and scanning resumes.
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(scanning(scan));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(scanning(scan));
        documents = dbHandler.getAllDocuments();
        assertEquals(1, documents.size());
        assertEquals("Mei", documents.get(0).getDokumenMonth());
    }

    @Test
    public void abaikanStoresNothingAndBukaUrlOpensTheCode() throws Exception {
        scan("April", URL);
        // The negative button stores nothing.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(dbHandler.getAllDocuments().isEmpty());

        Scan scan = scan("April", URL);
        // Cancelling the dialog, as the back key does, resumes scanning.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanning(scan));

        scan = scan("April", URL);
        // The neutral button opens the code with ACTION_VIEW and stores nothing.
        click(DialogInterface.BUTTON_NEUTRAL);
        Intent view = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(URL), view.getData());
        assertTrue(dbHandler.getAllDocuments().isEmpty());

        // From here Robolectric refuses intents that no installed activity handles, so opening a
        // plain text code fails.
        shadowOf(scan.getApplication()).checkActivities(true);
        scan = scan("April", "INV 2024/7");
        click(DialogInterface.BUTTON_NEUTRAL);
        // The failure shows a toast that names the code, and scanning resumes.
        assertEquals("Tidak ada aplikasi untuk membuka INV 2024/7", ShadowToast.getTextOfLatestToast());
        assertTrue(scanning(scan));
    }
}
